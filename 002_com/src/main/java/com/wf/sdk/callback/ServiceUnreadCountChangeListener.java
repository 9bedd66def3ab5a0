package com.wf.sdk.callback;

public interface ServiceUnreadCountChangeListener {
    void onUnreadCountChange(int unreadCount);
}
