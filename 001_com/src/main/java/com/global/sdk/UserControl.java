package com.global.sdk;

import com.global.sdk.manager.CallBackManager;

/**
 * Sends a result code to the game (see CallBackManager).
 */
public class UserControl {

    public static void sendMsg(int code, String msg) {
        CallBackManager.makeCallBack(code, msg);
    }
}
