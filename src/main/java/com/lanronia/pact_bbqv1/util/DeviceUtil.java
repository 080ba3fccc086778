/*
 * Finds a device's display name from a topic string. It searches the online device list when the
 * account holds a token, and the offline list otherwise.
 */
package com.lanronia.pact_bbqv1.util;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.home.account.config.AccountConfig;

import java.util.List;

public class DeviceUtil {

    public static String findDeviceName(String topic) {
        List<AbsDevice> absDeviceList;
        if (AccountConfig.read().isHadToken()) {
            absDeviceList = DeviceListConfig.read().getAbsDeviceList();
        } else {
            absDeviceList = OfflineDeviceListConfig.read().getDevices();
        }
        if (absDeviceList != null) {
            for (AbsDevice device : absDeviceList) {
                // Matches on substrings: the topic must contain both the SKU and the device id.
                // The first match wins, null means no match, and topic must be non-null whenever
                // the list has entries.
                if (topic.contains(device.getSku()) && topic.contains(device.getDevice())) {
                    return device.getDeviceName();
                }
            }
        }
        return null;
    }
}
