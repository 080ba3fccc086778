/*
 * Singleton that owns a JobSchedulerManager and starts or cancels its periodic jobs on request.
 * init must run first with a Context; until then scheduler is null, and start and stop only log.
 */
package com.lanronia.base2home.active;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.solritor.base2app.infra.LogInfra;

@RequiresApi(21)
public class ActiveManager {
    private static final String logTag = ActiveManager.class.getSimpleName();

    private JobSchedulerManager scheduler;

    /**
     * Holder class: the single instance is created when getInstance first loads this class.
     */
    private static class Builder {
        private static ActiveManager instance = new ActiveManager();
    }

    public static ActiveManager getInstance() {
        return Builder.instance;
    }

    public void init(Context app) {
        scheduler = new JobSchedulerManager(app);
    }

    public void startActiveService() {
        LogInfra.Log.i(logTag, "startActiveService()");
        // Jobs need API 21. When init has not run, scheduler is null and the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (scheduler != null) scheduler.schedulePeriodicJobs();
        }
    }

    public void stopActiveService() {
        LogInfra.Log.i(logTag, "stopActiveService()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (scheduler != null) scheduler.cancelAllJobs();
        }
    }

    private ActiveManager() {
    }
}
