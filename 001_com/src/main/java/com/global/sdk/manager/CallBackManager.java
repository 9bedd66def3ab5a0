package com.global.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gm88.gmutils.SDKLog;

/**
 * Hands SDK results to the game's GMCallback as messages {what, obj}, always on the main thread.
 */
public class CallBackManager {
    private static final String TAG = "CallBackManager";
    private static GMCallback mCallBack;

    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mCallBack != null) {
                mCallBack.onCallBack(msg);
            } else {
                SDKLog.w(TAG, "no callback for " + msg.what);
            }
        }
    };

    public static void setCallBack(GMCallback callBack) {
        mCallBack = callBack;
    }

    public static void makeCallBack(int what) {
        makeCallBack(what, null);
    }

    public static void makeCallBack(int what, Object obj) {
        SDKLog.d(TAG, "makeCallBack " + what + " " + obj);
        Message msg = Message.obtain(mHandler, what, obj);
        mHandler.sendMessage(msg);
    }
}
