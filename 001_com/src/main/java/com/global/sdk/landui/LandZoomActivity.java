package com.global.sdk.landui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.global.sdk.R;

/**
 * A chat image full screen (extra ImageUrl: a server url, or a local path for the user's own uploads); two
 * fingers zoom it, a tap closes it.
 */
public class LandZoomActivity extends Activity {
    private float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gm_imageview_zoom);
        final ImageView image = findViewById(R.id.zoom_view);
        String url = getIntent().getStringExtra("ImageUrl");
        if (url != null && url.startsWith("http")) {
            Glide.with(this).load(url).into(image);
        } else if (url != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(url));
        }
        final ScaleGestureDetector zoom = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                image.setScaleX(scale);
                image.setScaleY(scale);
                return true;
            }
        });
        View root = findViewById(R.id.zoom_RL);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                zoom.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !zoom.isInProgress() && event.getPointerCount() == 1
                        && event.getEventTime() - event.getDownTime() < 300) {
                    v.performClick();
                }
                return true;
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
