package com.global.sdk.manager;

import android.os.Message;

/**
 * The game's receiver of SDK results: msg.what is a GMActionCode, msg.obj its data.
 */
public interface GMCallback {
    void onCallBack(Message msg);
}
