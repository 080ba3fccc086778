/*
 * Connects a simulated rope, goes from DetailAc to FreeJumpAc with the free skipping button, and
 * feeds the screen report packets through the rope's notifications. The end button asks for
 * confirmation, and the stop goes out only after done. The screen must then stay open until the
 * rope answers with a final report. The count in that final report, not the last one shown,
 * becomes the record passed to HistoryDetailAc.
 */
package com.lanronia.skipv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanronia.skipv1.adjust.DetailAc;
import com.lanronia.skipv1.adjust.FreeJumpAc;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * A free session from the rope's screen: the rope's reports show the jumps so far; ending the
 * session (confirmed) sends the stop to the rope, and its final report opens the session's
 * record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SkipFreeJobTest {
    /**
     * Each skip test class uses its own MAC.
     */
    private static final String MAC = "AA:BB:CC:DD:50:24";

    @After
    public void tearDown() {
        SkipM.instance.removeDevice(MAC);
    }

    /**
     * Each round advances looper time by 10 ms and sleeps 10 ms, up to 1500 rounds, then asserts.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A free-mode report: the skips so far in 30 s, final or not, one run. */
    private static byte[] report(int skips, boolean last) {
        // Framed by SkipM.packet; only the final flag and the two skip counts vary between calls.
        return SkipM.packet(SkipM.ANSWER_DATA,
                (byte) 0, (byte) (last ? 1 : 0), (byte) 0x65, (byte) 0, (byte) 0, (byte) 0x20,
                (byte) 0, (byte) 0, (byte) 0, (byte) 30, (byte) 0, (byte) skips,
                (byte) 0, (byte) 40, (byte) 0, (byte) 9, (byte) 0, (byte) 100, (byte) 0, (byte) 120,
                (byte) 1, (byte) 0, (byte) skips, (byte) 0, (byte) 30);
    }

    @Test
    public void endedFreeSessionStopsTheRopeAndOpensItsRecord() throws Exception {
        // The rope is registered on the BLE stub; its writes and notifications go through this
        // object.
        BleDevice rope = new BleDevice("H5020", MAC).show();
        Application app = RuntimeEnvironment.getApplication();
        DetailAc.start(app, "H5020", MAC, "Rope");
        DetailAc detail = Robolectric.buildActivity(DetailAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> SkipM.instance.connectedDevices.contains(MAC));
        Tap.tap(detail.findViewById(R.id.btn_free_jump));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(FreeJumpAc.class.getName(), opened.getComponent().getClassName());
        // The free screen is built from the intent DetailAc started, so it gets the rope's MAC.
        FreeJumpAc free = Robolectric.buildActivity(FreeJumpAc.class, opened).setup().get();

        // A non-final report with 42 skips, which the screen must show as the running count.
        rope.notify(BleDevice.SERIAL_SERVICE, BleDevice.SERIAL_CHARACTERISTIC, report(42, false));
        TextView count = free.findViewById(R.id.tv_count);
        await(() -> "42".equals(count.getText().toString()));

        // Real-time sleeps space the end tap from the taps before and after it.
        Thread.sleep(400);
        Tap.tap(free.findViewById(R.id.btn_end_skip));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle(); // the taps' guard opens again
        // The confirmation's done button id comes from base2home's R.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        // Expected stop, compared whole against each serial write.
        byte[] stop = {(byte) 0xA5, 0x04, 0x00, (byte) 0xA9};
        await(() -> rope.writesTo(BleDevice.SERIAL_CHARACTERISTIC).stream().anyMatch(w -> Arrays.equals(stop, w)));
        // Sending the stop leaves the screen running; it is closed by the rope's answer.
        assertTrue("open until the rope's final report", !free.isFinishing());

        // Final report with 45 skips, three more than the 42 shown, so the record check tells the
        // two reports apart.
        rope.notify(BleDevice.SERIAL_SERVICE, BleDevice.SERIAL_CHARACTERISTIC, report(45, true));
        await(free::isFinishing);
        Intent record = shadowOf(free).getNextStartedActivity();
        assertEquals(HistoryDetailAc.class.getName(), record.getComponent().getClassName());
        SkipData data = record.getParcelableExtra("intent_ac_key_skipData");
        assertEquals(0, data.skipType);
        // skipNum is the final report's 45, not the 42 shown before ending.
        assertEquals(45, data.skipNum);
    }
}
