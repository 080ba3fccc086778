/*
 * Receives activity lifecycle callbacks once it is registered with the Application, and writes an
 * info log line for create, resume, pause and destroy through the shared log helper. Start, stop
 * and state-save callbacks are received and ignored.
 */
package com.lanronia.home.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solritor.base2app.infra.LogInfra;

/**
 * The app's own watch on its screens: logs each screen as it is created, shown, hidden and
 * destroyed (the framework's AppActivityLifecycleImp keeps the screen stack).
 */
public class AcLifeCycleImp implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AcLifeCycleImp";

    /**
     * Each line is the state followed by the full class name; for example, onActivityResumed()
     * followed by the activity's qualified name.
     */
    private void log(Activity activity, String state) {
        LogInfra.Log.i(TAG, state + " " + activity.getClass().getName());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        log(activity, "onActivityCreated()");
    }

    /**
     * Left empty, so starts and stops are not logged; the log pairs only create with destroy and
     * resume with pause.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        log(activity, "onActivityResumed()");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        log(activity, "onActivityPaused()");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        log(activity, "onActivityDestroyed()");
    }
}
