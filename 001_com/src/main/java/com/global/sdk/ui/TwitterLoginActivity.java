package com.global.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gm88.gmutils.SDKLog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twitter sign-in, started for a result (333): a signed-in user comes back as extra "twitterResult" (the
 * session JSON the server checks), a cancel or failure as no data.
 */
public class TwitterLoginActivity extends Activity {
    private static final String TAG = TwitterLoginActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TwitterAuthClient().authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                JSONObject session = new JSONObject();
                try {
                    session.put("auth_token", result.data.getAuthToken().token);
                    session.put("auth_token_secret", result.data.getAuthToken().secret);
                    session.put("user_id", String.valueOf(result.data.getUserId()));
                    session.put("user_name", result.data.getUserName());
                } catch (JSONException e) {
                    SDKLog.e(TAG, "twitter session", e);
                }
                Intent data = new Intent();
                data.putExtra("twitterResult", session.toString());
                data.putExtra("result", session.toString());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void failure(TwitterException exception) {
                SDKLog.e(TAG, "twitter login failed: " + exception.getMessage());
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
