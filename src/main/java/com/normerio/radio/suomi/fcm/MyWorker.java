/*
 * A WorkManager worker whose doWork does nothing and reports success at once, so any request that
 * runs it finishes successfully; the empty Companion holds no members.
 */
package com.normerio.radio.suomi.fcm;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.Intrinsics;

public final class MyWorker extends Worker {

    public static final Companion Companion = new Companion();

    /**
     * Both arguments reach the Worker base before the null checks run.
     */
    public MyWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    @Override
    public ListenableWorker.Result doWork() {
        return ListenableWorker.Result.success();
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
