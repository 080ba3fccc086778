/*
 * Finds the display name of a saved device whose SKU and device id both occur as substrings of the
 * given address string.
 */
package com.lanronia.tool.barbecue.util;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.home.account.config.AccountConfig;

import java.util.List;

public class DeviceUtil {

    public static String findDeviceName(String address) {
        List<AbsDevice> deviceList;
        // The device list comes from the account's list when a token is held, and from the offline
        // list otherwise.
        if (AccountConfig.read().isHadToken()) {
            deviceList = DeviceListConfig.read().getAbsDeviceList();
        } else {
            deviceList = OfflineDeviceListConfig.read().getDevices();
        }
        if (deviceList != null) {
            for (AbsDevice device : deviceList) {
                // address must not be null; the first device in list order that matches wins, and
                // null means none matched.
                if (address.contains(device.getSku()) && address.contains(device.getDevice())) {
                    return device.getDeviceName();
                }
            }
        }
        return null;
    }
}
