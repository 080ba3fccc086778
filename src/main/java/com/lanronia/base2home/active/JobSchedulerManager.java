/*
 * Schedules two persisted, charging-only periodic jobs that run ActiveJobService, and cancels
 * them. schedulePeriodicJobs builds the list through buildJobInfos and buildJobInfo, which takes
 * each period from getPeriodMillis. cancelAllJobs drops every job this app holds with the system
 * JobScheduler.
 */
package com.lanronia.base2home.active;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lanronia.base2home.active.service.ActiveJobService;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerManager {

    private Context context;
    private JobScheduler jobScheduler;

    public JobSchedulerManager(Context context) {
        this.context = context;
        // The null checks in both public methods cover a null result here.
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    // 创建 JobInfo
    private JobInfo buildJobInfo(int jobId, int index) {
        ComponentName componentName = new ComponentName(context, ActiveJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
        long interval = getPeriodMillis(index);
        builder.setPeriodic(interval);
        // Persisting across reboot needs the app to hold the boot-completed permission, or build
        // may throw; schedulePeriodicJobs catches that.
        builder.setPersisted(true); // 设备重启后保留任务
        builder.setRequiresCharging(true);
        return builder.build();
    }

    // 构建多个任务（2次）
    private List<JobInfo> buildJobInfos() {
        List<JobInfo> infos = new ArrayList<>();
        // Job ids are 1000 and 2000 for index 0 and 1. Scheduling again with the same id replaces
        // the earlier job instead of adding another.
        for (int i = 0; i < 2; i++) {
            int jobId = (i + 1) * 1000;
            JobInfo info = buildJobInfo(jobId, i);
            infos.add(info);
        }
        return infos;
    }

    // 启动周期任务
    public void schedulePeriodicJobs() {
        if (jobScheduler == null) return;
        try {
            List<JobInfo> jobInfos = buildJobInfos();
            for (JobInfo jobInfo : jobInfos) {
                jobScheduler.schedule(jobInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消所有任务
    public void cancelAllJobs() {
        if (jobScheduler == null) return;
        try {
            jobScheduler.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getPeriodMillis(int index) {
        // Index 0 gives 1 * 120 * 60,000 = 7,200,000 ms (two hours), and index 1 gives four hours.
        // The long literal makes the product long.
        return (index + 1) * 120 * 60_000L;
    }
}
