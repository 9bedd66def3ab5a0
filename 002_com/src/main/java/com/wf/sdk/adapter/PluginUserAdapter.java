package com.wf.sdk.adapter;

import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.model.UserRoleInfo;

/** A channel's user functions; CnSdkImpl builds the one its settings name. */
public class PluginUserAdapter {
    public void login() {
    }

    public void logout() {
    }

    public void exit(IExitAppCallBack callback) {
        callback.showExit();
    }

    public boolean isSupportLogout() {
        return false;
    }

    public void submitExtraData(int type, UserRoleInfo userRoleInfo) {
    }
}
