/*
 * Fills an H5074 item from parsed scans and supplies its icon and sku name.
 */
package com.lanronia.h5074.main;

import android.content.Context;

import com.lanronia.h5074.ble.BleScan;
import com.lanronia.h5074.chart.ConfigBattery;
import com.lanronia.h5074.chart.LastDeviceData;
import com.lanronia.h5074.chart.Sku;

public class ItemH5074 extends AbsItemTH<THModel> {

    public ItemH5074(Context context) {
        super(context);
    }

    @Override
    public void onBleScan(BleScan event) {
        // Each valid scan overwrites time, temperature and humidity, saves the battery both in
        // ConfigBattery and in the settings, and then posts a redraw.
        long time = event.timeMills;
        int tem = event.temperature;
        int hum = event.humidity;
        int battery = event.battery;
        THDeviceExt deviceExt = model.getDeviceExt();
        LastDeviceData lastDeviceData = deviceExt.getLastDeviceData();
        lastDeviceData.setLastTime(time);
        lastDeviceData.setTem(tem);
        lastDeviceData.setHum(hum);
        ConfigBattery.read().saveBattery(model.getDevice(), battery);
        deviceExt.getDeviceSettings().setBattery(battery);
        // An upload happens only when the battery differs from the item's field. The first scan
        // while the field is still -1 always counts as a change, but uploadBattery still skips a
        // value equal to the last reported one.
        if (this.battery != battery) {
            this.battery = battery;
            uploadBattery(this.battery);
        }
        schedulePartRefresh();
    }

    @Override
    protected int getIconRes() {
        return Sku.getSkuRes(getSku());
    }

    @Override
    public String getSku() {
        return Sku.H5074.name();
    }
}
