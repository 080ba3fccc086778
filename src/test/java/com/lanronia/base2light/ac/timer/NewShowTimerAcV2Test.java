/*
 * Tests the timer screens without a light or a server. The test plays the light's screen itself:
 * it listens on the default EventBus for the NewTimerSetEvent and NewWakeupSetEvent requests the
 * screens post, and answers by posting TimerSucEvent or WakeupSucEvent. Each test starts the timer
 * screen from a bare activity and builds the recorded Intent by hand; editing screens are opened
 * the same way from the timer screen's own recorded Intent. After taps or answers the main looper
 * is idled so that posted work runs before anything is asserted.
 */
package com.lanronia.base2light.ac.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A light's timer screen (two timers and a wake-up, as the light modules open it): a tap on a
 * timer's switch asks the light's screen to turn that timer on (the shown switch waits for the
 * answer), and the light's answer redraws the timers; a timer or the wake-up set on its own
 * screen is asked of the light's screen, whose answer closes that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class NewShowTimerAcV2Test {
    /**
     * Kept in posting order; each test asserts exactly one request of the kind it triggers, so a
     * second post from a single tap would fail it.
     */
    private final List<NewTimerSetEvent> requests = new ArrayList<>();
    private final List<NewWakeupSetEvent> wakeUps = new ArrayList<>();

    @Subscribe
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        requests.add(event);
    }

    @Subscribe
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        wakeUps.add(event);
    }

    @Before
    public void register() {
        // Registered per test and dropped in unregister, so no instance keeps collecting events
        // after its test.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void switchingATimerAsksTheLightAndItsAnswerIsShown() {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TimerInfo first = new TimerInfo();
        first.openHour = 7;
        first.openMin = 30;
        // The first timer is given as 07:30 and not switched on; the later asserts check that the
        // request comes back opened while this object itself stays closed.
        NewShowTimerAcV2.start(adjust, "H6188", first, new TimerInfo(), new WakeUpInfo(), new SleepInfo());
        Intent intent = shadowOf(adjust).getNextStartedActivity();
        NewShowTimerAcV2 screen = Robolectric.buildActivity(NewShowTimerAcV2.class, intent).setup().get();
        TextView firstTime = screen.findViewById(R.id.time_showing_1);
        assertEquals(first.getDisplayTimeStr(), firstTime.getText().toString());

        Tap.tap(screen.findViewById(R.id.timer_switch_1));
        // Runs the click's queued main-thread work, including any EventBus posts, before the
        // asserts read requests.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, requests.size());
        assertEquals(0, requests.get(0).getIndex());
        assertTrue(requests.get(0).getInfo().isOpen());
        assertEquals(7, requests.get(0).getInfo().openHour);

        // The answer is built from a copy with the hour moved to 8, so the redraw can be told
        // apart from the 07:30 shown before: the text must change to the answer's time.
        TimerInfo answered = requests.get(0).getInfo().copy();
        answered.openHour = 8;
        TimerSucEvent.post(true, answered, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answered.getDisplayTimeStr(), firstTime.getText().toString());
        // The TimerInfo handed to start is still closed, so the text just checked came from the
        // light's answer, not from the tap.
        assertFalse(first.isOpen());
    }

    @Test
    public void aTimerSetOnItsOwnScreenIsAskedOfTheLightAndTheLightsAnswerClosesIt() throws Exception {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewShowTimerAcV2.start(adjust, "H6188", new TimerInfo(), new TimerInfo(), new WakeUpInfo(), new SleepInfo());
        NewShowTimerAcV2 screen = Robolectric.buildActivity(NewShowTimerAcV2.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        // Every tap is preceded by a wait so that none falls inside the guard window of the tap
        // before it.
        pastClickGuard();
        Tap.tap(screen.findViewById(R.id.timer_1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewSetTimeAcV2.class.getName(), opened.getComponent().getClassName());
        NewSetTimeAcV2 setting = Robolectric.buildActivity(NewSetTimeAcV2.class, opened).setup().get();
        pastClickGuard();
        Tap.tap(setting.findViewById(R.id.week_mon));
        pastClickGuard();
        Tap.tap(setting.findViewById(R.id.btn_sure));
        shadowOf(Looper.getMainLooper()).idle();

        // the first timer, switched on, repeating on Mondays (bit 0 beside the repeat flag 0x80)
        assertEquals(1, requests.size());
        assertEquals(0, requests.get(0).getIndex());
        assertTrue(requests.get(0).getInfo().isOpen());
        assertEquals((byte) 0x81, requests.get(0).getInfo().repeat);
        // The request's own info is echoed back as a success, and that answer alone closes the
        // editing screen.
        TimerSucEvent.post(true, requests.get(0).getInfo(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aWakeUpSetOnItsScreenIsAskedOfTheLightAndTheLightsAnswerClosesIt() throws Exception {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewShowTimerAcV2.start(adjust, "H6188", new TimerInfo(), new TimerInfo(), new WakeUpInfo(), new SleepInfo());
        NewShowTimerAcV2 screen = Robolectric.buildActivity(NewShowTimerAcV2.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        pastClickGuard();
        Tap.tap(screen.findViewById(R.id.wake_up_container));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WakeUpSettingAcV1.class.getName(), opened.getComponent().getClassName());
        WakeUpSettingAcV1 setting = Robolectric.buildActivity(WakeUpSettingAcV1.class, opened).setup().get();
        pastClickGuard();
        Tap.tap(setting.findViewById(R.id.week_sun));
        pastClickGuard();
        Tap.tap(setting.findViewById(R.id.btn_sure));
        shadowOf(Looper.getMainLooper()).idle();

        // the wake-up, switched on, repeating on Sundays (bit 6 beside the repeat flag 0x80)
        assertEquals(1, wakeUps.size());
        assertEquals(1, wakeUps.get(0).getWakeUpInfo().enable);
        // The cast matters: the byte field holds 0xC0 as -64, while the bare literal 0xC0 is the
        // int 192 and would not compare equal.
        assertEquals((byte) 0xC0, wakeUps.get(0).getWakeUpInfo().repeat);
        WakeupSucEvent.post(true, wakeUps.get(0).getWakeUpInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
    }

    /** Waits past the app's quick-click guard (350 ms between taps). */
    private static void pastClickGuard() throws InterruptedException {
        // Both clocks are moved 400 ms, past the 350 ms guard: the wall clock by sleeping and
        // Robolectric's main-looper clock by idleFor, whichever of them the guard reads.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }
}
