/*
 * Adapts the plugin user interface to the GuoPanOlSDK singleton. The constructor initialises that
 * SDK, and login, logout, exit and role-data submission are then passed straight through to it
 * unchanged.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adapter.PluginUserAdapter;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.UserRoleInfo;

public class GuoPanOlUser extends PluginUserAdapter {

    /**
     * Initialisation happens at construction, with the parameters held by CnSdkImpl, so the SDK is
     * set up before any other method here reaches it.
     */
    public GuoPanOlUser(Activity activity) {
        GuoPanOlSDK.getInstance().initSDK(activity, CnSdkImpl.getInstance().getSdkParams());
    }

    @Override
    public void login() {

        GuoPanOlSDK.getInstance().login();

    }

    @Override
    public void logout() {
        GuoPanOlSDK.getInstance().logout();
    }

    @Override
    public void exit(IExitAppCallBack callback) {
        GuoPanOlSDK.getInstance().exit(callback);
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void submitExtraData(int type, UserRoleInfo userRoleInfo) {
        GuoPanOlSDK.getInstance().submitExtraData(type, userRoleInfo);
    }

}
