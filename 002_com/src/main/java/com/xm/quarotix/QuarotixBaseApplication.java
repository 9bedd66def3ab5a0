package com.xm.quarotix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wf.sdk.CnMixSdk;
import com.wf.sdk.internal.CnSdkImpl;
import com.xm.quarotix.library_base.GoogleTranslateUtil;
import com.xm.quarotix.library_base.PlatformInfo;
import com.xm.quarotix.library_base.QuarotixAQUniR;

/** Sets up what the screens and services read by name, and hands the app's life to the SDK. */
public class QuarotixBaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CnMixSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QuarotixAQUniR.init(this);
        GoogleTranslateUtil.init(this);
        PlatformInfo.PlatformInstance(this);
        CnMixSdk.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CnMixSdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CnSdkImpl.getInstance().onTerminate();
    }
}
