/*
 * Card item for the H5052 sku that refreshes its model from a BLE scan: the scan's time,
 * temperature and humidity go into the model's last-data record, the battery level goes into the
 * device settings, and a partial redraw is posted.
 */
package com.lanronia.temhum.main;

import android.content.Context;

import com.lanronia.temhum.ble.BleScan;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.main.model.LastDeviceData;
import com.lanronia.temhum.main.model.THDeviceExt;
import com.lanronia.temhum.main.model.THModel;

public class ItemH5052 extends AbsItemTH<THModel> {

    public ItemH5052(Context context) {
        super(context);
    }

    @Override
    protected int getItemTypeV1() {
        return 1;
    }

    @Override
    protected int getItemTypeV0() {
        return 1;
    }

    @Override
    public void onBleScan(BleScan bleScan) {
        long timestamp = bleScan.timestamp;
        int tem = bleScan.tem;
        int hum = bleScan.hum;
        int battery = bleScan.battery;
        THDeviceExt deviceExt = model.getDeviceExt();
        LastDeviceData lastDeviceData = deviceExt.getLastDeviceData();
        lastDeviceData.setLastTime(timestamp);
        lastDeviceData.setTem(tem);
        lastDeviceData.setHum(hum);
        deviceExt.getDeviceSettings().battery = battery;
        // The battery is uploaded only when it differs from the value cached in the inherited
        // battery field, so repeated scans at the same level send nothing; settings are still
        // updated on every scan.
        if (this.battery != battery) {
            this.battery = battery;
            uploadBattery(battery);
        }
        postPartFresh();
    }

    @Override
    public String getSku() {
        return Sku.H5052.name();
    }
}
