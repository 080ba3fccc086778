package com.lanronia.thmultiblev1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.push.PushData;
import com.lanronia.thmultiblev1.pact.ThBroadcastUtil;
import com.lanronia.thmultiblev1.pact.WarnConfig;
import com.lanronia.thmultiblev1.pact.WarnRange;
import com.lanronia.thmultiblev1.push.WarningImp;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A multi-sensor group's advertisement is read in the order that the items use (order,
 * temperature and humidity packed in three bytes, battery, offline flag, minutes), and a sensor's reading above its set
 * range is pushed as a warning once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThMultiAdvertisementWarningTest {
    private final List<PushData> pushes = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onPush(PushData data) {
        pushes.add(data);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** 62 bytes: the 0x88 0xEC service entry, then manufacturer data 0x01 and the 10-byte payload. */
    private static byte[] advertisement(byte[] payload) {
        byte[] record = new byte[62];
        record[0] = 3;
        record[1] = 0x03;
        record[2] = (byte) 0x88;
        record[3] = (byte) 0xEC;
        record[4] = (byte) (2 + payload.length);
        record[5] = (byte) 0xFF;
        record[6] = 0x01;
        System.arraycopy(payload, 0, record, 7, payload.length);
        return record;
    }

    @Test
    public void groupAdvertisementIsReadInTheItemsOrder() {
        // soft version 0x0102, battery 77, order 2, 25.3 degrees and 56.7 % packed as 253567,
        // offline with a reading 5 minutes old
        byte[] payload = {0x01, 0x02, 77, 2, 0x03, (byte) 0xDE, 0x7F, (byte) 0x85, 0x00, 0x00};
        assertArrayEquals(new int[]{258, 77, 2, 2530, 5670, 77, 1, 5}, ThBroadcastUtil.parseBroadcast(advertisement(payload)));

        // below zero: the sign bit of the first byte; -5.0 degrees and 10.0 % (50100)
        byte[] cold = {0x01, 0x02, 50, 0, (byte) 0x80, (byte) 0xC3, (byte) 0xB4, 0x00, 0x00, 0x00};
        int[] data = ThBroadcastUtil.parseBroadcast(advertisement(cold));
        assertEquals(-500, data[3]);
        assertEquals(1000, data[4]);
        assertEquals(0, data[6]);

        // no reading from the main sensor: not parsed
        byte[] none = {0x01, 0x02, 50, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x00, 0x10, 0x00};
        assertNull(ThBroadcastUtil.parseBroadcast(advertisement(none)));
    }

    @Test
    public void readingAboveTheSetRangeIsPushedOnce() throws Exception {
        WarnRange range = new WarnRange();
        range.sku = "B5175";
        range.device = "AA:BB:CC:DD:EE:FF_1";
        range.deviceName = "Greenhouse";
        range.temWarning = true;
        range.temMin = 1000;
        range.temMax = 3000;
        range.humMin = 0;
        range.humMax = 10000;
        WarnConfig.read().updateWarningRange(range);
        WarnConfig.read().updateFah(false);
        long now = System.currentTimeMillis();

        WarningImp.instance.submitWarning("B5175", range.device, true, 2500, 5000, false, 90, now);
        WarningImp.instance.submitWarning("B5175", range.device, true, 3550, 5000, false, 90, now + 1000);
        WarningImp.instance.submitWarning("B5175", range.device, true, 3600, 5000, false, 90, now + 2000);
        long end = System.currentTimeMillis() + 15000;
        while (pushes.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);

        assertEquals(1, pushes.size());
        PushData push = pushes.get(0);
        assertEquals("B5175", push.sku);
        assertTrue(push.data, push.data.contains("Greenhouse temperature is above the range: 35.5"));
    }
}
