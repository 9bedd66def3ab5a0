package net.garrimex.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.net.URL;

import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.AppInfoUtil;
import net.garrimex.utils.ResResolver;

/** Full-screen preview of an image, video or file: images are shown, the others open in the browser on a tap. */
public class PreviewActivity extends Activity {
    private static final String KEY_INFO = "preview_info";

    public static void startAct(Context context, PreviewInfo info) {
        Intent intent = new Intent(context, PreviewActivity.class).putExtra(KEY_INFO, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startAct(Fragment fragment, PreviewInfo info) {
        fragment.startActivity(new Intent(fragment.getContext(), PreviewActivity.class).putExtra(KEY_INFO, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResResolver.getLayoutId("garrimex_act_preview"));
        final PreviewInfo info = getIntent().getParcelableExtra(KEY_INFO);
        if (info == null) {
            finish();
            return;
        }
        TextView tvName = findViewById(ResResolver.getViewId("garrimex_tv_file_name"));
        tvName.setText(TextUtils.isEmpty(info.fileName) ? info.url : info.fileName);
        final ImageView ivImage = findViewById(ResResolver.getViewId("garrimex_iv_preview"));
        findViewById(ResResolver.getViewId("garrimex_iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (info.isVideo || !TextUtils.isEmpty(info.fileName)) {
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppInfoUtil.openWithBrowser(PreviewActivity.this, info.url);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(info.url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivImage.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
