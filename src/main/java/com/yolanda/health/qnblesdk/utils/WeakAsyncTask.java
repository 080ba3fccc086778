/*
 * Adapts AsyncTask so subclasses write versions of its callbacks that take the target. Each final
 * override reads the weak reference and forwards only while the target is still alive, so between
 * steps the task alone does not keep the target reachable.
 */
package com.yolanda.health.qnblesdk.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds its target weakly and hands it to each step; once the target is gone
 * the remaining steps are skipped.
 */
public abstract class WeakAsyncTask<Params, Progress, Result, Target> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<Target> targetRef;

    public WeakAsyncTask(Target target) {
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    protected final void onPreExecute() {
        Target target = targetRef.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        Target target = targetRef.get();
        // When the target has been collected, the work is skipped and null is the result.
        // onPostExecute then also finds the target gone and does nothing.
        return target == null ? null : doInBackground(target, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        Target target = targetRef.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    protected void onPreExecute(Target target) {
    }

    /**
     * This is the only abstract step, and AsyncTask runs it off the main thread. The target is
     * held strongly only for the length of this call.
     */
    protected abstract Result doInBackground(Target target, Params... params);

    protected void onPostExecute(Target target, Result result) {
    }
}
