/*
 * Shows a full-screen splash image from a drawable named loading, looked up by name at runtime,
 * with the system bars hidden. The activity and its ImageView are exposed through static fields so
 * other code can reach them.
 */
package com.quarotix.zmg;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class SplashActivity extends Activity {


    /**
     * Set in onCreate and cleared in onDestroy while they still point at the instance being
     * destroyed.
     */
    public static SplashActivity splashActivity;
    public static ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("===", "开始显示启动页");

        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }


        splashActivity = this;
        imageView = new ImageView(this);
        try {

            // getIdentifier returns 0 when no such drawable exists; the content view is then never
            // set and the window stays empty.
            int imgId = getResources().getIdentifier("loading", "drawable", getPackageName());
            Log.d("===", "bgId:" + imgId);

            if (imgId != 0) {
                imageView.setImageResource(imgId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                setContentView(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashActivity == this) {
            splashActivity = null;
            imageView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
