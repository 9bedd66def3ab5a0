package com.wf.sdk.itfaces;

import android.content.Intent;
import android.content.res.Configuration;

/** The host activity's events, as a channel listens to them (see ICnSdk.setActivityCallback). */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);
}
