package com.wf.sdk.plug;

/** Sharing: the callback a share reports to. */
public class AppShare {
    public interface ShareCallback {
        void onSuccess();

        void onCancel();
    }
}
