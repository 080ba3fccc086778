/*
 * Registers a simulated rope on the BLE stub, opens DetailAc through its start helper, and waits
 * until SkipM lists the rope as connected; every later step needs that connection. It then goes to
 * the count screen, through the target prompt and the countdown screen, and back again. Along the
 * way it checks the rope's serial writes and the shown count against packets built by report.
 * SkipM is a singleton, so tearDown removes this MAC after each test to keep its state from
 * carrying into later tests.
 */
package com.lanronia.skipv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanronia.skipv1.adjust.DetailAc;
import com.lanronia.skipv1.adjust.ReciprocalAc;
import com.lanronia.skipv1.adjust.ThreeTwoOneAc;
import com.lanronia.skipv1.adjust.history.HistoryDetailAc;
import com.lanronia.skipv1.adjust.history.SkipData;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * A count session from the rope's screen: the count button opens the count screen, whose target
 * prompt (50 jumps) starts the count mode at the rope and the 3-2-1 countdown; the rope's reports
 * show the jumps left, and its final report closes the session into the session's record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SkipCountJobTest {
    /**
     * Each skip test class uses its own MAC, so entries in SkipM's shared lists do not collide.
     */
    private static final String MAC = "AA:BB:CC:DD:50:22";

    @After
    public void tearDown() {
        SkipM.instance.removeDevice(MAC);
    }

    /**
     * Each round advances looper time by 10 ms as well as sleeping, so delayed posts such as
     * timers also run; up to 1500 rounds, then asserts.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A count-mode report: target 50, the skips so far in 20 s, final or not, one run. */
    private static byte[] report(int skips, boolean last) {
        // Framed by SkipM.packet; only the final flag and the two skip counts vary between calls.
        return SkipM.packet(SkipM.ANSWER_DATA,
                (byte) 2, (byte) (last ? 1 : 0), (byte) 0x65, (byte) 0, (byte) 0, (byte) 0x10,
                (byte) 0, (byte) 50, (byte) 0, (byte) 20, (byte) 0, (byte) skips,
                (byte) 0, (byte) 30, (byte) 0, (byte) 8, (byte) 0, (byte) 120, (byte) 0, (byte) 140,
                (byte) 1, (byte) 0, (byte) skips, (byte) 0, (byte) 20);
    }

    @Test
    public void countSessionRunsToItsRecord() throws Exception {
        // The rope is registered on the BLE stub under MAC; the test reads its writes and sends
        // its notifications through this object.
        BleDevice rope = new BleDevice("H5020", MAC).show();
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context, so the intent is read from the application's
        // shadow.
        DetailAc.start(app, "H5020", MAC, "Rope");
        DetailAc detail = Robolectric.buildActivity(DetailAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> SkipM.instance.connectedDevices.contains(MAC));

        Tap.tap(detail.findViewById(R.id.btn_count_jump));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReciprocalAc.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so the count screen can later be paused and resumed.
        ActivityController<ReciprocalAc> count = Robolectric.buildActivity(ReciprocalAc.class, opened).setup();
        // The target prompt is open once the count screen is set up, and the latest dialog is
        // taken as it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        Tap.tap(prompt.findViewById(R.id.tv_pop_start)); // the preselected 50 jumps
        // Expected count-mode start, compared byte for byte with each write the rope received.
        byte[] start = {(byte) 0xA5, 0x03, 0x03, 0x02, 0x00, 0x32, (byte) 0xDF};
        // Any serial write may match, so earlier writes made while connecting do not fail the
        // check.
        await(() -> rope.writesTo(BleDevice.SERIAL_CHARACTERISTIC).stream().anyMatch(w -> Arrays.equals(start, w)));

        // The countdown screen is read from the count screen's shadow only after the start write
        // has been seen.
        Intent countdown = shadowOf(count.get()).getNextStartedActivity();
        assertEquals(ThreeTwoOneAc.class.getName(), countdown.getComponent().getClassName());
        ActivityController<ThreeTwoOneAc> threeTwoOne = Robolectric.buildActivity(ThreeTwoOneAc.class, countdown).setup();
        assertEquals("3", ((TextView) threeTwoOne.get().findViewById(R.id.tv_countdown)).getText().toString());
        TextView shown = threeTwoOne.get().findViewById(R.id.tv_countdown);
        // Advances up to 30 steps of 100 ms, 3 s of looper time, until the GO string from
        // resources is shown.
        for (int i = 0; i < 30 && !app.getString(R.string.skipv1_GO).contentEquals(shown.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(app.getString(R.string.skipv1_GO), shown.getText().toString());
        // A further 750 ms lets the countdown screen finish itself after GO.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertTrue(threeTwoOne.get().isFinishing());
        // Pause then resume replays the return from the countdown screen; afterwards the remaining
        // count reads the full target.
        count.pause().resume();
        TextView remaining = count.get().findViewById(R.id.tv_remain_pcs);
        assertEquals("50", remaining.getText().toString());

        rope.notify(BleDevice.SERIAL_SERVICE, BleDevice.SERIAL_CHARACTERISTIC, report(20, false));
        // 20 skips against a target of 50 leaves 50 − 20 = 30 shown.
        await(() -> "30".equals(remaining.getText().toString()));
        rope.notify(BleDevice.SERIAL_SERVICE, BleDevice.SERIAL_CHARACTERISTIC, report(50, true));
        // The final report with 50 skips must make the count screen finish and start the record
        // screen.
        await(() -> count.get().isFinishing());
        Intent record = shadowOf(count.get()).getNextStartedActivity();
        assertEquals(HistoryDetailAc.class.getName(), record.getComponent().getClassName());
        SkipData data = record.getParcelableExtra("intent_ac_key_skipData");
        assertEquals(2, data.skipType);
        // The record carries the final report's 50 skips, not the 20 from the earlier report.
        assertEquals(50, data.skipNum);
    }
}
