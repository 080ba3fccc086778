/*
 * Runs the Wi-Fi plug's timer flow against a WifiDevice that holds four timer configs and records
 * every message the app sends it. The plug's control screen is opened the way a device list row
 * does it, through Creator's item view. Taps then drive the timer row, the editing screen and a
 * timer switch, and the checks read the newest "timer" write the plug received. The local await
 * idles the main looper on each poll, so queued UI work and the plug's answers are processed while
 * waiting.
 */
package com.lanronia.base2light.ac.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.iot.IotController;
import com.lanronia.plugv1.PlugV1ApplicationImp;
import com.lanronia.plugv1.adjust.AdjustAc;
import com.lanronia.plugv1.pact.AbsMainItem;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Wi-Fi plug's four timers (NewShowTimerAcV4, opened from the timer row of the plug's control
 * screen, plugv1 UiV1): the plug's timers show, a timer edited on NewSetTimerAcV1 reaches the plug
 * as the "timer" write with its group, the plug's answer closes that screen and shows it, and a
 * timer's switch turns it off at the plug.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlugTimerJobTest {
    /**
     * Left null until the test sets them, and close checks for null, so a test that fails early
     * still tears down what it made.
     */
    private ActivityController<AdjustAc> screen;
    private WifiDevice plug;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        if (plug != null) plug.offline();
        // Disconnects the shared IotController so the connection does not outlive this test.
        IotController.instance.disconnect2();
    }

    /**
     * Robolectric runs the test on the main looper's thread, so queued UI work runs only when
     * idled; each poll first advances the looper 100 ms, then checks the condition.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        LightJobs.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static JSONObject timer(int enable, int type, int hour, int minute) throws Exception {
        // A repeat of 127 is 0x7F, all seven day bits set; timer(1, 1, 7, 30) is therefore
        // enabled, of type 1, at 07:30 every day.
        return new JSONObject().put("enable", enable).put("type", type).put("hour", hour).put("minute", minute).put("repeat", 127);
    }

    /**
     * Walks every received message and keeps the data of the last "timer" command, so it gives the
     * newest write, or null before any has arrived.
     */
    private JSONObject lastTimerWrite() {
        JSONObject last = null;
        for (JSONObject m : plug.received()) if ("timer".equals(m.optString("cmd"))) last = m.optJSONObject("data");
        return last;
    }

    @Test
    public void showsEditsAndSwitchesOffThePlugsTimers() throws Exception {
        LightJobs.signIn("plugtimer@example.com");
        // The home and plug modules are created by hand before Creator builds the device's item
        // view and model.
        new HomeApplicationImp().create();
        new PlugV1ApplicationImp().create();
        JSONArray timers = new JSONArray().put(timer(1, 1, 7, 30)).put(timer(0, 0, 0, 0)).put(timer(0, 0, 0, 0)).put(timer(0, 0, 0, 0));
        // The plug's mac and topic are the same as those given to ext and device below, which the
        // app uses to address its messages to this plug.
        plug = new WifiDevice("H5081", "AA:BB:CC:DD:50:82", "GD/plug-82", 2).softVersion("1.02.00").pact(4, 1)
                .state("onOff", 1).config("timer", timers).configCmd("timer").online();
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"topic\":\"GD/plug-82\",\"mac\":\"AA:BB:CC:DD:50:82\"}");
        AbsDevice device = new AbsDevice("AA:BB:CC:DD:50:82", "H5081", "1.00.00", "1.02.00", "Plug", 4, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((AbsMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        screen = Robolectric.buildActivity(AdjustAc.class, shadowOf(list).getNextStartedActivity()).setup();
        // Waits first for the app's "status" command to reach the plug, then for the timer row to
        // exist and be enabled, before tapping it.
        await(() -> plug.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        await(() -> screen.get().findViewById(R.id.timer_new_container) != null && screen.get().findViewById(R.id.timer_new_container).isEnabled());

        // the timer row opens the plug's timers: the first one at 07:30 turns it on
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NewShowTimerAcV4.class.getName(), opened.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(NewShowTimerAcV4.class, opened).setup().get();
        NewTimerV1 first = new NewTimerV1();
        first.hour = 7;
        first.minute = 30;
        // The expected text comes from NewTimerV1.getStr with hour 7 and minute 30, the values of
        // the plug's first timer config.
        assertEquals(first.getStr(), ((TextView) shown.findViewById(R.id.time_showing_1)).getText().toString());
        assertEquals(shown.getString(R.string.timer_status_cmd_des_open), ((TextView) shown.findViewById(R.id.timer_type_1)).getText().toString());

        // the second timer set to turn the plug on reaches it as timer group 1, and shows once the plug answers
        H61Jobs.pause();
        Tap.tap(shown.findViewById(R.id.timer_2));
        // timer_2 is the second timer, which the plug receives as group 1 because groups count
        // from 0.
        Activity set = Robolectric.buildActivity(NewSetTimerAcV1.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        Tap.tap(set.findViewById(R.id.type_1_choose));
        H61Jobs.pause();
        Tap.tap(set.findViewById(R.id.btn_sure));
        // The editing screen closes only after the plug has answered the write.
        await(set::isFinishing);
        assertEquals(1, lastTimerWrite().getInt("group"));
        assertEquals(1, lastTimerWrite().getInt("enable"));
        assertEquals(1, lastTimerWrite().getInt("type"));
        await(() -> shown.getString(R.string.timer_status_cmd_des_open).equals(((TextView) shown.findViewById(R.id.timer_type_2)).getText().toString()));

        // the first timer's switch turns it off at the plug
        H61Jobs.pause();
        Tap.tap(shown.findViewById(R.id.timer_switch_1));
        // enable is read with a default of -1 so that a write lacking the field cannot pass as
        // switched off; the asserted hour of 7 shows the write carries the timer's time along with
        // enable 0.
        await(() -> lastTimerWrite().optInt("group") == 0 && lastTimerWrite().optInt("enable", -1) == 0);
        assertEquals(7, lastTimerWrite().getInt("hour"));
    }
}
