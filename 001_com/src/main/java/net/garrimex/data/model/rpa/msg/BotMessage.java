package net.garrimex.data.model.rpa.msg;

import net.garrimex.data.model.rpa.msg.base.RichMessage;
import net.garrimex.data.model.rpa.msg.bot.TaskTip;

/** A message of the help centre's bot; a task tip (type 106) names the task it opened. */
public class BotMessage extends RichMessage {
    private TaskTip taskTip;

    public BotMessage() {
        setSender(SENDER_AGENT);
    }

    public TaskTip getTaskTip() {
        return taskTip;
    }

    public void setTaskTip(TaskTip taskTip) {
        this.taskTip = taskTip;
    }
}
