package com.global.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.global.sdk.R;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.manager.CallBackManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

import java.io.File;

/**
 * Plays a video full screen (extras videoUrl, videoPath, orientation 0 landscape / 1 portrait): the local file
 * when it exists, else the address. Played to the end sends 1002, closed (close button or Back) 1001, failed
 * 1003 with a message.
 */
public class VideoPlayActivity extends Activity {
    private static final String TAG = "VideoPlayActivity";
    private VideoView videoView;
    private View loading;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("orientation", 1) == 0
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.video_play_vedioView);
        loading = findViewById(R.id.video_play_pb_loading);
        findViewById(R.id.video_play_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(GMActionCode.ACTION_VIDEO_PLAY_CLOSE);
            }
        });
        String path = getIntent().getStringExtra("videoPath");
        String url = getIntent().getStringExtra("videoUrl");
        Uri video = !TextUtils.isEmpty(path) && new File(path).exists() ? Uri.fromFile(new File(path))
                : TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (video == null) {
            SDKLog.e(TAG, "no video: " + url + " " + path);
            fail();
            return;
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                end(GMActionCode.ACTION_VIDEO_PLAY_COMPLETE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SDKLog.e(TAG, "play error " + what + "/" + extra);
                fail();
                return true;
            }
        });
        videoView.setVideoURI(video);
    }

    private void fail() {
        ToastHelper.toast(this, getString(R.string.gm_video_error_hint));
        end(GMActionCode.ACTION_VIDEO_PLAY_ERROR);
    }

    private void end(int code) {
        if (!done) {
            done = true;
            videoView.stopPlayback();
            CallBackManager.makeCallBack(code);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        end(GMActionCode.ACTION_VIDEO_PLAY_CLOSE);
    }
}
