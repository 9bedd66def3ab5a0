package com.global.sdk.listenner;

import android.view.View;

public interface ToastTipsClickListenner {
    void onClick(View v);
}
