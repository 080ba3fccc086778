package com.lanronia.base2home.main.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.lanronia.base2home.active.service.ActiveJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The active job service under the program's application: when the app goes to the background
 * while a sensor is registered for background listening, the two periodic jobs (2 h and 4 h, while
 * charging, kept over a restart) are scheduled; without such a sensor none is; back in the
 * foreground they are cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static final String ADDRESS = "A4:C1:38:00:50:74";

    /** The user opens a screen of the app (the app comes to the foreground). */
    private static ActivityController<Activity> open() {
        return Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void backgroundSchedulesTheActiveJobsWhileASensorListens() throws Exception {
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        open().pause().stop();
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        BleBroadcastController.getInstance().register("H5074", ADDRESS, true);
        for (int i = 0; i < 1500 && !LocalBleBroadcastConfig.read().getBleBackgroundAddress().contains(ADDRESS); i++) {
            Thread.sleep(10);
        }
        open().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(2, pending.size());
        for (JobInfo job : pending) {
            assertEquals(ActiveJobService.class.getName(), job.getService().getClassName());
            assertEquals(job.getId() / 1000 * 120 * 60_000L, job.getIntervalMillis());
            assertTrue(job.isRequireCharging() && job.isPersisted());
        }

        open();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }
}
