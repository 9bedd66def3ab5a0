package com.global.sdk.firebase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gm88.gmutils.SDKLog;

/**
 * The work a push message schedules: it has nothing to carry out beyond the message itself.
 */
public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        SDKLog.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }
}
