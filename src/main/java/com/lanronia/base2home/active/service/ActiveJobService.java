/*
 * Job target for the periodic jobs. Each run logs its job id and at once reports the job finished
 * without asking for a retry. The other lifecycle callbacks only log.
 */
package com.lanronia.base2home.active.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.solritor.base2app.infra.LogInfra;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class ActiveJobService extends JobService {
    private static final String logTag = ActiveJobService.class.getSimpleName();

    @Override
    public void onDestroy() {
        LogInfra.Log.i(logTag, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogInfra.Log.i(logTag, "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        LogInfra.Log.i(logTag, "onStartJob() jobId = "+params.getJobId());
        try {
            // false: no backoff retry is requested, and the periodic schedule continues on its
            // own.
            jobFinished(params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        LogInfra.Log.i(logTag, "onStopJob()");
        // false tells the system not to reschedule this run when it is stopped early.
        return false;
    }
}
