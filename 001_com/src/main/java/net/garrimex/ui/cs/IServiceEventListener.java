package net.garrimex.ui.cs;

import net.garrimex.data.model.rpa.msg.base.Message;

/** The conversation screen, as its bottom panels talk to it. */
public interface IServiceEventListener {
    void scrollToBottom();

    void onUserSkipEvaluation();

    void onUserAction(Message message);
}
