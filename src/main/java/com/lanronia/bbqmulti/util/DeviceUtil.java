/*
 * Looks up a device's display name, scanning the online device list when the account has a token
 * and the offline list otherwise.
 */
package com.lanronia.bbqmulti.util;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.home.account.config.AccountConfig;

import java.util.List;

public class DeviceUtil {
    /**
     * deviceId must not be null. A device matches when both its sku and its address occur anywhere
     * in deviceId, and the first match wins. Null is returned when nothing matches or the list is
     * null.
     */
    public static String findDeviceName(String deviceId) {
        List<AbsDevice> devices = null;
        if (AccountConfig.read().isHadToken()) {
            devices = DeviceListConfig.read().getAbsDeviceList();
        } else {
            devices = OfflineDeviceListConfig.read().getDevices();
        }
        if (null != devices) {
            for (AbsDevice device : devices) {
                String sku = device.getSku();
                String address = device.getDevice();
                if (deviceId.contains(sku) && deviceId.contains(address)) {
                    return device.getDeviceName();
                }
            }
        }
        return null;
    }
}
