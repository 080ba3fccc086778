/*
 * Finds a device's stored settings in the cached device list and parses them as doorbell settings.
 * It returns null when there is no login token, when the list is null, or when no entry has that
 * device id.
 */
package com.lanronia.doorbell.util;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.doorbell.device.DoorbellSettings;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class DeviceUtil {
    public static DoorbellSettings findDoorbellSettings(String device){
        DoorbellSettings result = null;
        boolean hadToken = AccountConfig.read().isHadToken();
        if (hadToken) {
            List<AbsDevice> absDeviceList = DeviceListConfig.read().getAbsDeviceList();
            if (null == absDeviceList) {
                return result;
            }
            for (int i = 0; i < absDeviceList.size(); i++) {
                AbsDevice absDevice = absDeviceList.get(i);
                // A null device argument throws here. The first matching entry wins and the loop
                // stops.
                if (device.equals(absDevice.getDevice())) {
                    DeviceExtMode deviceExtMode = absDevice.getDeviceExt();
                    String deviceSettings = deviceExtMode.getDeviceSettings();
                    // The settings string in the device's extension is read as JSON into a
                    // DoorbellSettings object.
                    result = JsonUtil.fromJson(deviceSettings, DoorbellSettings.class);
                    break;
                }
            }
        }
        return result;
    }
}
