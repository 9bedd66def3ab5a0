package net.garrimex.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import net.garrimex.init.GarriMexSupport;

/** A video's thumbnail: its first frame, saved in the cache folder. */
public final class MediaUtils {
    private MediaUtils() {}

    public static void getImageForVideo(final String url, final OnLoadVideoImageListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "";
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url, new HashMap<String, String>());
                    Bitmap frame = retriever.getFrameAtTime(0);
                    if (frame != null) {
                        File file = new File(GarriMexSupport.getContext().getCacheDir(), "thumb_" + url.hashCode() + ".jpg");
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        }
                        path = "file://" + file.getAbsolutePath();
                    }
                    retriever.release();
                } catch (Exception e) {
                    GarriMexLog.e("MediaUtils", "no frame of " + url + ": " + e);
                }
                final String thumbnail = path;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadImage(thumbnail);
                    }
                });
            }
        }).start();
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(String url);
    }
}
