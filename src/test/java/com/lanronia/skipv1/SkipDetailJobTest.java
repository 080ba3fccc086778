/*
 * Registers a simulated rope on the BLE stub, opens DetailAc from the intent its start helper
 * fires, and waits for SkipM to list the rope as connected before tapping free skipping. It then
 * polls the rope's serial writes for the exact free-mode start and checks that the next screen is
 * FreeJumpAc carrying the rope's MAC. tearDown removes the MAC from the SkipM singleton after each
 * test.
 */
package com.lanronia.skipv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lanronia.skipv1.adjust.DetailAc;
import com.lanronia.skipv1.adjust.FreeJumpAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * The rope's screen, opened as its card opens it, connects the rope; free skipping sends the
 * free-mode start to the rope and opens the free skipping screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SkipDetailJobTest {
    /**
     * Each skip test class uses its own MAC.
     */
    private static final String MAC = "AA:BB:CC:DD:50:21";

    @After
    public void tearDown() {
        SkipM.instance.removeDevice(MAC);
    }

    /**
     * One wait step: 10 ms of looper time and 10 ms of real time.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    @Test
    public void freeSkippingStartsOnTheRope() throws Exception {
        BleDevice rope = new BleDevice("H5020", MAC).show();
        Application app = RuntimeEnvironment.getApplication();
        DetailAc.start(app, "H5020", MAC, "Rope");
        // The start helper fires its intent from the application context, so it is read from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailAc.class.getName(), opened.getComponent().getClassName());
        DetailAc ac = Robolectric.buildActivity(DetailAc.class, opened).setup().get();
        // Up to 100 steps, about a second on each clock, for SkipM to connect.
        for (int i = 0; i < 100 && !SkipM.instance.connectedDevices.contains(MAC); i++) idle();
        assertTrue(SkipM.instance.connectedDevices.contains(MAC));

        Tap.tap(ac.findViewById(R.id.btn_free_jump));
        // Expected free-mode start, compared whole against each serial write.
        byte[] expected = {(byte) 0xA5, 0x03, 0x03, 0x00, 0x00, 0x00, (byte) 0xAB};
        boolean reached = false;
        // Writes are checked before idling, so a start already sent when the tap returns is found
        // in the first round; up to 100 rounds.
        for (int i = 0; i < 100 && !reached; i++) {
            for (byte[] written : rope.writesTo(BleDevice.SERIAL_CHARACTERISTIC)) {
                // The |= keeps reached true once any write has matched.
                reached |= Arrays.equals(expected, written);
            }
            idle();
        }
        assertTrue("free start at the rope", reached);
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(FreeJumpAc.class.getName(), next.getComponent().getClassName());
        // The free screen gets the rope's MAC under this extra key.
        assertEquals(MAC, next.getStringExtra("intent_ac_key_device"));
    }
}
