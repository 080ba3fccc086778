/*
 * H5051 list item. It applies each valid broadcast scan to the model's time, readings, battery and
 * Wi-Fi level, uploads battery changes, and sets the Wi-Fi icon from the online flag whenever the
 * item type changes.
 */
package com.lanronia.temhum.main;

import android.widget.ImageView;
import android.content.Context;

import com.lanronia.temhum.ble.BleScan;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.main.model.LastDeviceData;
import com.lanronia.temhum.main.model.THDeviceExt;
import com.lanronia.temhum.main.model.THModel;

public class ItemH5051 extends AbsItemTH<THModel> {
    ImageView wifi;

    public ItemH5051(Context context) {
        super(context);
    }

    @Override
    protected int getItemTypeV0() {
        // Both layouts get type code 2.
        return 2;
    }

    @Override
    protected int getItemTypeV1() {
        return 2;
    }

    @Override
    public String getSku() {
        return "H5051";
    }

    /**
     * The model is written first and the refresh is then posted, so the views update on the UI
     * thread. An upload starts only when the scan's battery differs from the cached field, and
     * uploadBattery also skips values the server already acknowledged.
     */
    @Override
    public void onBleScan(BleScan scan) {
        long time = scan.timestamp;
        int tem = scan.tem;
        int hum = scan.hum;
        int wifiLevel = scan.wifiLevel;
        int battery = scan.battery;
        THDeviceExt deviceExt = model.getDeviceExt();
        LastDeviceData lastDeviceData = deviceExt.getLastDeviceData();
        lastDeviceData.setLastTime(time);
        lastDeviceData.setTem(tem);
        lastDeviceData.setHum(hum);
        DeviceSettings deviceSettings = deviceExt.getDeviceSettings();
        deviceSettings.battery = battery;
        deviceSettings.wifiLevel = wifiLevel;
        if (this.battery != battery) {
            this.battery = battery;
            uploadBattery(battery);
        }
        postPartFresh();
    }

    @Override
    public void onItemTypeChanged() {
        // super runs first so the name, icon and readings are set before the Wi-Fi icon.
        super.onItemTypeChanged();
        boolean online = model.getDeviceExt().getLastDeviceData().isOnline();
        bleV0.setWifiIcon(online);
        bleV1.setWifiIcon(online);
    }
}
