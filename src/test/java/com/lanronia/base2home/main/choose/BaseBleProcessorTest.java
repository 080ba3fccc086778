/*
 * Feeds BaseBleProcessor.parse scan events built on a Robolectric Bluetooth device whose name is
 * set for each case. Each event carries 31 bytes of record data and an RSSI of -60. An anonymous
 * subclass supplies onItemClick, which the tests never call, so only name parsing is exercised. A
 * matching name yields a model with sku, key, name and RSSI; any other name yields null.
 */
package com.lanronia.base2home.main.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lanronia.ble.event.ScanEvent;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The add-device list is made of what the processors read from the scan: a device's broadcast
 * name gives its sku and its key (brand_sku_suffix, or GVH + sku_suffix); other names give nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BaseBleProcessorTest {

    private final BaseBleProcessor processor = new BaseBleProcessor() {
        @Override
        public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean isShowChangeDeviceActivity) {
            return false;
        }
    };

    private BaseBleDeviceModel parse(String name) {
        // The address is the same for every case; only the broadcast name changes.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A4:C1:38:00:AB:12");
        shadowOf(device).setName(name);
        // The -60 passed here is expected back unchanged as the model's rssi.
        return processor.parse(new ScanEvent(device, new byte[31], -60));
    }

    @Test
    public void brandNameGivesSkuAndKey() {
        BaseBleDeviceModel model = parse("Lanronia_H6159_AB12");
        assertEquals("H6159", model.getSku());
        // From "Lanronia_H6159_AB12" the brand is dropped, leaving sku H6159 and the key
        // H6159_AB12, the sku joined to the suffix.
        assertEquals("H6159_AB12", model.getModelKey());
        assertEquals("Lanronia_H6159_AB12", model.getDeviceName());
        assertEquals(-60, model.getRssi());
    }

    @Test
    public void gvhNameGivesSkuAndKey() {
        BaseBleDeviceModel model = parse("GVH5075_AB12");
        // In "GVH5075_AB12" the GV prefix is dropped, giving sku H5075 and key H5075_AB12.
        assertEquals("H5075", model.getSku());
        assertEquals("H5075_AB12", model.getModelKey());
    }

    @Test
    public void otherNamesAreNotDevices() {
        // A name with an extra underscore part, a GVH name with no suffix, and an unrelated name
        // each parse to null.
        assertNull(parse("Lanronia_H6159_AB_12"));
        assertNull(parse("GVH5075"));
        assertNull(parse("Headphones"));
    }
}
