package com.xm.quarotix.library_base.utils;

import com.xm.quarotix.library_base.http.IHttpClientListener;
import com.xm.quarotix.library_base.http.methods.HttpGet;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads files on worker threads and reports each to its listener there. */
public class DownloadUtils {
    private static DownloadUtils instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    public void downLoadFile(final String url, final String targetPath, final IHttpClientListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File parent = new File(targetPath).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                String path = new HttpGet(url).execute(targetPath);
                if (path != null) {
                    listener.onSuccess(path);
                } else {
                    listener.onFail();
                }
            }
        });
    }
}
