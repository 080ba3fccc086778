/*
 * List item for H5075 sensors. handleBleScan writes the scan's time, temperature and humidity into
 * the model's last data and stores the battery in ConfigBattery and the settings. A redraw is then
 * posted to the view's thread.
 */
package com.lanronia.h5072.main;

import android.content.Context;

import com.lanronia.h5072.ble.BleScan;
import com.lanronia.h5072.chart.ConfigBattery;
import com.lanronia.h5072.chart.LastDeviceData;
import com.lanronia.h5072.chart.Sku;

public class ItemH5075 extends AbsItemTH<THModel> {

    public ItemH5075(Context context) {
        super(context);
    }

    @Override
    public void handleBleScan(BleScan bleScan) {
        long timeMills = bleScan.timeMills;
        int tem = bleScan.temperature;
        int hum = bleScan.humidity;
        int battery = bleScan.battery;
        THDeviceExt deviceExt = model.getDeviceExt();
        LastDeviceData lastDeviceData = deviceExt.getLastDeviceData();
        lastDeviceData.setLastTime(timeMills);
        lastDeviceData.setTem(tem);
        lastDeviceData.setHum(hum);
        ConfigBattery.read().saveBattery(model.getDevice(), battery);
        deviceExt.getDeviceSettings().setBattery(battery);
        // The server is told only when the battery changes from the last measured value. The first
        // scan always differs from the -1 starting value, so it is always reported.
        if (this.battery != battery) {
            this.battery = battery;
            reportBattery(battery);
        }
        postRefresh();
    }

    @Override
    protected int getIconRes() {
        return Sku.getSkuRes(getSku());
    }

    @Override
    public String getSku() {
        return Sku.H5075.name();
    }
}
