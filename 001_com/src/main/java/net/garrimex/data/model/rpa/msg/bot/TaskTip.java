package net.garrimex.data.model.rpa.msg.bot;

/** The task a bot message (type 106) tells of. */
public class TaskTip {
    private final String taskId;

    public TaskTip(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
