package net.garrimex.core.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

import net.garrimex.core.ui.glide.request.target.SimpleTarget;
import net.garrimex.utils.GarriMexLog;

/** The help centre's image loader: Glide.with(context).load(url).asBitmap().into(target). */
public final class Glide {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;

    private Glide() {}

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide asBitmap() {
        return this;
    }

    /** Decodes the image (http(s) or file URL) off the main thread; the target gets it when it decoded. */
    public void into(final SimpleTarget<Bitmap> target) {
        final String source = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResourceReady(bitmap, null);
                        }
                    });
                } catch (Exception e) {
                    GarriMexLog.e("Glide", "cannot load " + source + ": " + e);
                }
            }
        }).start();
    }
}
