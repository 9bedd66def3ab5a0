package net.garrimex.ui.adapter.wrapper;

import net.garrimex.data.model.rpa.msg.base.Message;

/** Events of a message list: the user asked to resend a failed message. */
public class OnAdapterEventWrapper {
    public void onRetrySendingMessage(int position, Message msg) {
    }
}
