package com.normerio.radio.suomi.fcm;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.Checks;

public final class MyWorker extends Worker {

    public static final Companion Companion = new Companion();

    public MyWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        Checks.checkNotNullParameter(appContext, "appContext");
        Checks.checkNotNullParameter(workerParams, "workerParams");
    }

    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result result = ListenableWorker.Result.success();
        Checks.checkNotNullValue(result, "success(...)");
        return result;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
