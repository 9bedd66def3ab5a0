// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android:twitter-core), which is not rebuilt
// here. authorize signs in the local identity named by the system property "twitter.user" (default
// "twitter-local"), or fails as a cancel when it is "cancel"; the answer comes on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final String user = System.getProperty("twitter.user", "twitter-local");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(user)) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                    return;
                }
                TwitterAuthToken token = new TwitterAuthToken("tw-token-" + user, "tw-secret-" + user);
                callback.success(new Result<>(new TwitterSession(token, Math.abs((long) user.hashCode()), user)));
            }
        });
    }
}
