package com.lanronia.base2home.alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.solritor.base2app.TestBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * A device's alarm as the push handlers raise it with the app in the background: it rings and
 * vibrates until its time is up or its device's alarm is stopped; a lower alarm does not
 * interrupt a higher one, and stopping another device's alarm leaves it ringing.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class AlarmJobTest {
    private Vibrator vibrator;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        vibrator = app.getSystemService(Vibrator.class);
        shadowOf(vibrator).setHasVibrator(true);
    }

    private static AlarmConfig alarm(String sku, String device, AlarmPriority priority, int duration) {
        return new AlarmConfig.Builder(sku, device).setNeedRing(true).setNeedShake(true)
                .setBackgroundRing(true).setPriority(priority).setDuration(duration).build();
    }

    @Test
    public void anAlarmRingsUntilItsTimeIsUp() {
        AlarmManager.instance.startAlarm(alarm("H5054", "leak-1", AlarmPriority.priority_normal, 5_000));
        assertTrue(shadowOf(vibrator).isVibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aHigherAlarmIsNotInterruptedAndStopsForItsDevice() {
        AlarmManager.instance.startAlarm(alarm("H5054", "leak-1", AlarmPriority.priority_max, 0));
        AlarmManager.instance.startAlarm(alarm("H5074", "th-1", AlarmPriority.priority_normal, 1_000));
        AlarmManager.instance.stopAlarm("H5074", "th-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(vibrator).isVibrating());

        AlarmManager.instance.stopAlarm("H5054", "leak-1");
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void anAlarmWhoseRingtoneCannotPlayLeavesTheNextAlarmFree() {
        // the phone has no default ringtone to play (no media for it), only the notification sound
        AlarmManager.instance.startAlarm(new AlarmConfig.Builder("H5054", "leak-1").setNeedRing(true).setNeedShake(true)
                .setBackgroundRing(true).setPriority(AlarmPriority.priority_max).setRingType(RingType.RINGTONE).setDuration(5_000).build());
        AlarmManager.instance.startAlarm(alarm("H5074", "th-1", AlarmPriority.priority_normal, 1_000));
        assertTrue(shadowOf(vibrator).isVibrating());
        AlarmManager.instance.stopAlarm("H5074", "th-1");
    }
}
