package com.lanronia.base2light.ac.timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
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
 * A light's four timers (NewShowTimerAcV1, as the light modules open it): a timer is set on its
 * own screen (NewSetTimerAcV1) and saved to the light as the timer command; the light's answer
 * closes that screen and shows the timer; a timer's switch turns it off (deletes it) the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TimerJobsTest {
    private final List<NewTimerSetEventV1> sent = new ArrayList<>();

    @Subscribe
    public void onTimerSet(NewTimerSetEventV1 event) {
        sent.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400); // past the quick-click guard, as a person's next tap is
    }

    /** The light's 20-byte packet: kind, command, payload, XOR of the first 19. */
    private static byte[] packet(int... head) {
        byte[] bytes = new byte[20];
        for (int i = 0; i < head.length; i++) bytes[i] = (byte) head[i];
        for (int i = 0; i < 19; i++) bytes[19] ^= bytes[i];
        return bytes;
    }

    @Test
    public void setsSavesAndDeletesATimer() throws Exception {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewTimerV1 second = new NewTimerV1();
        second.hour = 6;
        second.minute = 45;
        NewShowTimerAcV1.start(adjust, "H6001", new WakeUpInfo(), new SleepInfo(), new NewTimerV1(), second, new NewTimerV1(), new NewTimerV1());
        NewShowTimerAcV1 timers = Robolectric.buildActivity(NewShowTimerAcV1.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        TextView secondTime = timers.findViewById(R.id.time_showing_2);
        assertEquals(second.getStr(), secondTime.getText().toString());
        assertEquals(timers.getString(R.string.timer_status_cmd_des_close), ((TextView) timers.findViewById(R.id.timer_type_2)).getText().toString());

        idle();
        Tap.tap(timers.findViewById(R.id.timer_2));
        Intent setIntent = shadowOf(timers).getNextStartedActivity();
        NewSetTimerAcV1 set = Robolectric.buildActivity(NewSetTimerAcV1.class, setIntent).setup().get();
        Tap.tap(set.findViewById(R.id.week_mon)); // every day but Monday
        idle();
        Tap.tap(set.findViewById(R.id.type_1_choose)); // the timer turns the light on
        idle();
        Tap.tap(set.findViewById(R.id.btn_sure));
        idle();

        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).getIndex());
        NewTimerV1 saved = sent.get(0).getTimer();
        assertEquals(1, saved.enable);
        assertEquals(1, saved.type);
        assertEquals((byte) 0xFE, saved.repeat);
        // what the light module writes for it: timer 1, enabled + on, 06:45, the repeat days
        assertArrayEquals(packet(0x33, 0x23, 1, 0x81, 6, 45, 0xFE),
                new NewTimerV1Controller(1, NewTimerV1.toTimer(saved)).getValue());

        TimerResultEvent.postSuccess(true, null, saved, null, null);
        idle();
        assertTrue(set.isFinishing());
        assertEquals(timers.getString(R.string.timer_status_cmd_des_open), ((TextView) timers.findViewById(R.id.timer_type_2)).getText().toString());

        Tap.tap(timers.findViewById(R.id.timer_switch_2));
        idle();
        assertEquals(2, sent.size());
        assertEquals(0, sent.get(1).getTimer().enable);
    }
}
