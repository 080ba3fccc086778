package com.lanronia.pact_bbqv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanronia.pact_bbqv1.ble.ThDataComm;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTemCali;
import com.lanronia.pact_bbqv1.ble.event.EventHeartPrepare;
import com.lanronia.pact_bbqv1.config.TemDataCacheConfig;
import com.lanronia.pact_bbqv1.model.TemModel;
import com.lanronia.pact_bbqv1.pact.ThBroadcastUtil;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The rules under the H5181's readings and calibration: an offset is written in hundredths and
 * held to ±5.00 degrees; an advertisement's probe block gives "no reading" for FFFF, the preset
 * in hundredths and a signed offset, and a record without the block is no reading at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1RulesTest {

    /** SKU 5181, then the manufacturer data whose fourth byte 0x01 starts the 12 probe bytes. */
    private static byte[] record(byte... probe) {
        byte[] head = {0x03, 0x03, 0x51, (byte) 0x81, 0x11, (byte) 0xFF, 0, 0, 0, 0x01};
        byte[] r = Arrays.copyOf(head, 62);
        System.arraycopy(probe, 0, r, head.length, probe.length);
        return r;
    }

    @Test
    public void calibrationIsWrittenInHundredthsWithinFiveDegrees() {
        assertArrayEquals(new byte[]{0x33, 0x08, 0x00, (byte) 0x96}, Arrays.copyOf(new ControllerTemCali(1.5f).getValue(), 4));
        assertArrayEquals(new byte[]{0x33, 0x08, 0x01, (byte) 0xF4}, Arrays.copyOf(new ControllerTemCali(7.5f).getValue(), 4));
        assertArrayEquals(new byte[]{0x33, 0x08, (byte) 0xFE, 0x0C}, Arrays.copyOf(new ControllerTemCali(-7.5f).getValue(), 4));
    }

    @Test
    public void advertisedProbeBlockIsRead() {
        // no reading (FFFF), preset 60.00 C (0x1770), offset -1.50 C (0xFF6A), probe out, Fahrenheit
        float[] data = ThBroadcastUtil.parseBroadcast(record((byte) 0, (byte) 0, (byte) 0, (byte) (0x80 | 70), (byte) 0, (byte) 0,
                (byte) 0xFF, (byte) 0xFF, (byte) 0x17, (byte) 0x70, (byte) 0xFF, (byte) 0x6A));
        assertEquals(-1f, data[2], 0f);
        assertEquals(60f, data[3], 1e-4f);
        assertEquals(0f, data[4], 0f);
        assertEquals(70f, data[5], 0f);
        assertEquals(128f, data[6], 0f);
        assertEquals(-1.5f, data[9], 1e-4f);
        assertNull(ThBroadcastUtil.parseBroadcast(new byte[62]));
    }

    @Test
    public void historyRecordKeepsTheCurrentMinute() throws Exception {
        ThDataComm comm = new ThDataComm();
        comm.startDataOp("H5181", "H5181_0002", null);
        EventHeartPrepare.postReply(true, (byte) 0x33, (byte) 0x02);
        // a record of nine readings of 25.00 C, from eight minutes ago (counter 8) to this minute (0):
        // all nine are kept, whichever minute the check runs in
        byte[] record = new byte[20];
        record[1] = 8;
        for (int i = 2; i < 20; i += 2) {
            record[i] = 0x09;
            record[i + 1] = (byte) 0xC4;
        }
        await(() -> comm.inDataComm());
        comm.parse(null, null, record);
        await(() -> {
            List<TemModel> kept = TemDataCacheConfig.read().getData("H5181_H5181_0002");
            return kept != null && kept.stream().filter(m -> m.temperature == 25f).count() == 9;
        });
        comm.release();
    }
}
