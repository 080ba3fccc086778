/*
 * Checks the parsing of advertisements and the broadcast warnings, without any screen.
 * advertisement builds a scan record, and scan cuts the reading bytes out at the header BleUtil
 * finds and wraps them in a BleScan. The tests give these either to BleScan's own parsing or to
 * THBleBroadcastImp.handleScan. The handler finds each device's range through WarningConfig, and
 * warnings arrive over the default EventBus in pushes.
 */
package com.lanronia.temhum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.push.PushData;
import com.lanronia.temhum.ble.BleScan;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.WarningConfig;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A thermo-hygrometer's advertisement is read into a reading, and a reading outside the range set
 * for that device is pushed as a warning (once until ten minutes pass), while readings inside the
 * range and devices without warning settings push nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBroadcastWarningTest {
    private static final String ADDRESS = "A4:C1:38:00:11:22";
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<PushData> pushes = new ArrayList<>();

    @Subscribe
    public void onPush(PushData data) {
        pushes.add(data);
    }

    @Before
    public void register() {
        // The subscriber is registered per test and unregistered afterwards, so one test's pushes
        // never land in another test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** A 62-byte scan record whose manufacturer data (0xff 0x88 0xec) holds the reading. */
    private static byte[] advertisement(int tem, int hum, int battery) {
        // Unset bytes stay zero, including index 4 and everything after index 9.
        byte[] record = new byte[62];
        // The AD length byte: 11 covers the 0xff type byte and the ten bytes after it, through
        // index 11.
        record[0] = 11;
        // 0xff is the Bluetooth AD type for manufacturer-specific data.
        record[1] = (byte) 0xff;
        record[2] = (byte) 0x88;
        record[3] = (byte) 0xec;
        // Temperature and humidity are in hundredths, two bytes each as BleUtil gives them; for
        // example, -10.50 °C goes in as -1050.
        byte[] t = BleUtil.shortToBytes(tem, false);
        byte[] h = BleUtil.shortToBytes(hum, false);
        record[5] = t[0];
        record[6] = t[1];
        record[7] = h[0];
        record[8] = h[1];
        record[9] = (byte) battery;
        return record;
    }

    private static BleScan scan(String address, long time, byte[] record) {
        // The reading is the seven bytes from the header index onwards; on a record without the
        // header the index is -1, and copyOfRange would throw.
        int index = BleUtil.indexOfHeader(record);
        return new BleScan(Sku.H5052, address, time, Arrays.copyOfRange(record, index, index + 7));
    }

    @Test
    public void advertisementIsReadIntoAReading() {
        // A negative temperature, -1050, must come back signed.
        BleScan scan = scan(ADDRESS, 1000L, advertisement(-1050, 4567, 88));
        assertTrue(scan.isValid());
        assertTrue(scan.on);
        assertEquals(-1050, scan.tem);
        assertEquals(4567, scan.hum);
        assertEquals(88, scan.battery);
        // A reading that is all zeros is not valid.
        assertFalse(scan(ADDRESS, 1000L, advertisement(0, 0, 0)).isValid());
        // A 61-byte record of zeros has no header.
        assertEquals(-1, BleUtil.indexOfHeader(new byte[61]));
    }

    @Test
    public void readingOutsideTheSetRangeIsPushed() {
        DeviceSettings settings = new DeviceSettings();
        settings.sku = Sku.H5052;
        settings.device = "11:22:A4:C1:38:00:11:22";
        settings.deviceName = "Cellar";
        settings.address = ADDRESS;
        settings.temWarning = true;
        // The ranges are in hundredths: 10.00 to 30.00 °C and 20.00 to 80.00 %.
        settings.temMin = 1000;
        settings.temMax = 3000;
        settings.humWarning = true;
        settings.humMin = 2000;
        settings.humMax = 8000;
        // The broadcast handler finds this range through WarningConfig, not through the settings
        // object.
        WarningConfig.read().updateWaitingBleInfo(settings.toWaitingBleInfo());
        long now = System.currentTimeMillis();

        // 25.00 °C and 50.00 % lie inside both ranges, so nothing is pushed.
        THBleBroadcastImp.getInstance().handleScan(scan(ADDRESS, now, advertisement(2500, 5000, 90)));
        assertTrue(pushes.isEmpty());

        // 35.50 °C is over 30.00 and pushes; 36.00 °C a second later falls within the ten-minute
        // hold, and the last address has no settings, so there is one push in all.
        THBleBroadcastImp.getInstance().handleScan(scan(ADDRESS, now + 1000, advertisement(3550, 5000, 90)));
        THBleBroadcastImp.getInstance().handleScan(scan(ADDRESS, now + 2000, advertisement(3600, 5000, 90)));
        THBleBroadcastImp.getInstance().handleScan(scan("A4:C1:38:99:99:99", now + 3000, advertisement(5000, 5000, 90)));
        assertEquals(1, pushes.size());
        PushData push = pushes.get(0);
        assertEquals("H5052", push.sku);
        assertTrue(push.data, push.data.contains("Temperature warning"));
        // A new install shows Fahrenheit: 35.5 °C is 95.9 °F.
        assertTrue(push.data, push.data.contains("Cellar temperature is high: 95.9"));

        // Humidity at 15.00 % is under 20.00 and pushes just four seconds later, so the hold on
        // the temperature warning does not hold back a humidity warning.
        THBleBroadcastImp.getInstance().handleScan(scan(ADDRESS, now + 4000, advertisement(2500, 1500, 90)));
        assertEquals(2, pushes.size());
        assertTrue(pushes.get(1).data, pushes.get(1).data.contains("Cellar humidity is low: 15.0"));
    }
}
