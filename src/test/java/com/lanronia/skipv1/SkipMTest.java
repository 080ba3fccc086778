/*
 * Drives the rope manager SkipM end to end and parses its packets directly. The first test
 * registers itself on EventBus, puts a BleDevice rope in reach, waits for the manager to connect,
 * then checks that a count start is written to the serial characteristic and that a notified
 * report comes back as exactly one SkipDataEvent. The other two tests call the static SkipM.packet
 * and SkipM.parseSkipData with no device: one reads every field of a good report, the other shows
 * that a bad sum, a short packet or an info answer parse to null. tearDown removes the device and
 * unregisters, so tests can run in any order.
 */
package com.lanronia.skipv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The rope's talk: packets are framed with a head, a length and a sum; a count session's start
 * reaches the connected rope; the rope's reports are read into session data, and a report with a
 * wrong sum or length is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SkipMTest {
    /**
     * The same MAC is given to the BleDevice, to SkipM.addDevice and to removeDevice in tearDown,
     * and it is expected back on the posted event.
     */
    private static final String MAC = "AA:BB:CC:DD:50:20";
    /**
     * A copy-on-write list lets the subscriber add events on the posting thread while the test
     * thread polls isEmpty and size.
     */
    private final List<SkipDataEvent> reports = new CopyOnWriteArrayList<>();

    /**
     * Only collects events; the assertions run on the test thread after polling.
     */
    @Subscribe
    public void onReport(SkipDataEvent event) {
        reports.add(event);
    }

    /**
     * Runs after every test, including the parse-only ones that never added a device or
     * registered.
     */
    @After
    public void tearDown() {
        // Drops the rope from the manager, so no connection or registration carries over into the
        // next test.
        SkipM.instance.removeDevice(MAC);
        // Only the count test registers, so the check keeps unregister from being called on a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** A final free-mode report: 120 skips in 65 s, two runs (70 in 40 s, 50 in 25 s). */
    private static byte[] finalReport() {
        // Built with SkipM.packet, so the head, length and sum come from the same code the parser
        // checks against.
        return SkipM.packet(SkipM.ANSWER_DATA,
                (byte) 0, (byte) 1, (byte) 0x65, (byte) 0x00, (byte) 0x00, (byte) 0x10,
                (byte) 0, (byte) 0, (byte) 0, (byte) 65, (byte) 0, (byte) 120,
                (byte) 0, (byte) 95, (byte) 0, (byte) 12, (byte) 0, (byte) 110, (byte) 0, (byte) 130,
                (byte) 2, (byte) 0, (byte) 70, (byte) 0, (byte) 40, (byte) 0, (byte) 50, (byte) 0, (byte) 25);
    }

    /**
     * Needs the main looper to be idled by hand, because connection state and callbacks are posted
     * there.
     */
    @Test
    public void countStartReachesTheRopeAndItsReportsArePosted() throws Exception {
        EventBus.getDefault().register(this);
        // show() puts the rope in reach under the MAC that the manager is then asked to add.
        BleDevice rope = new BleDevice("H5020", MAC).show();
        SkipM.instance.addDevice(MAC);
        // Polls at most 750 times, idling the main looper and sleeping 20 ms each round, which is
        // about 15 s, until the manager lists the MAC as connected.
        for (int i = 0; i < 750 && !SkipM.instance.connectedMacAddrs.contains(MAC); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(SkipM.instance.connectedDevices.contains(MAC));

        // The callback asserts that the start was accepted; 500 is the count target.
        SkipM.instance.startCountSkip(MAC, 500, code -> assertEquals(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess, code));
        // The last byte is the low byte of the sum of the bytes before it:
        // 0xA5+0x03+0x03+0x02+0x01+0xF4 = 0x1A2, which gives 0xA2.
        byte[] expected = {(byte) 0xA5, 0x03, 0x03, 0x02, 0x01, (byte) 0xF4, (byte) 0xA2};
        boolean reached = false;
        for (int i = 0; i < 750 && !reached; i++) {
            // Every round rescans all writes to the serial characteristic, because the start
            // packet may arrive at any point among them.
            for (byte[] written : rope.writesTo(BleDevice.SERIAL_CHARACTERISTIC)) {
                if (java.util.Arrays.equals(expected, written)) reached = true;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("start packet at the rope", reached);

        // The report reaches the manager as a notification from the rope, the way a real report
        // would.
        rope.notify(BleDevice.SERIAL_SERVICE, BleDevice.SERIAL_CHARACTERISTIC, finalReport());
        for (int i = 0; i < 750 && reports.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Exactly one event: the single notification must not be posted twice.
        assertEquals(1, reports.size());
        assertEquals(MAC, reports.get(0).getMacAddr());
        assertEquals(120, reports.get(0).getData().skip_count);
    }

    @Test
    public void reportIsReadIntoSessionData() {
        // Parses the bytes directly, with no device or connection.
        ICSkipData data = SkipM.parseSkipData(finalReport());
        assertEquals(ICConstant.ICSkipMode.ICSkipModeFreedom, data.mode);
        assertTrue(data.isStabilized);
        assertEquals(0x65000010L, data.time);
        assertEquals(65, data.elapsed_time);
        assertEquals(120, data.skip_count);
        // Calories and fat burn efficiency come back in tenths: the report's 95 reads as 9.5 and
        // its 12 as 1.2.
        assertEquals(9.5, data.calories_burned, 1e-9);
        assertEquals(1.2, data.fat_burn_efficiency, 1e-9);
        assertEquals(110, data.avg_freq);
        assertEquals(130, data.fastest_freq);
        assertEquals(2, data.freqs.size());
        assertEquals(50, data.freqs.get(1).skip_count);
        assertEquals(25, data.freqs.get(1).duration);
    }

    @Test
    public void malformedReportsAreDropped() {
        byte[] wrongSum = finalReport();
        // Raising the last byte by one breaks the sum, so the whole report is rejected.
        wrongSum[wrongSum.length - 1]++;
        assertNull(SkipM.parseSkipData(wrongSum));
        byte[] report = finalReport();
        // Cutting the last five bytes leaves a length byte that no longer matches the packet.
        byte[] cut = java.util.Arrays.copyOf(report, report.length - 5);
        assertNull(SkipM.parseSkipData(cut));
        // an info answer is not a report
        assertNull(SkipM.parseSkipData(SkipM.packet(SkipM.ANSWER_INFO, (byte) '1')));
        // The stop command has no payload, so its sum is just 0xA5 + 0x04 + 0x00 = 0xA9.
        assertArrayEquals(new byte[]{(byte) 0xA5, 0x04, 0x00, (byte) 0xA9}, SkipM.packet(SkipM.CMD_STOP));
    }
}
