package net.garrimex.ui.task;

import net.garrimex.data.model.rpa.msg.base.Message;

/** The task detail screen, as its parts (urging, resolve, rating, reply) talk to it. */
public interface ITaskEventListener {
    void onEvaluated(int score, String feedbackTags, String description);

    void onResolutionSelected(boolean resolved);

    void onUrged(boolean isHelpful, int count);

    void onUserReply(Message msg);
}
