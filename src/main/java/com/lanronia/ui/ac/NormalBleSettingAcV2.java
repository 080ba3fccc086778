/*
 * Gives NormalSettingAcV2 subclasses offline renaming. Without an account token, the new name is
 * written to the matching stored offline device and then shown. With a token, the parent handles
 * it.
 */
package com.lanronia.ui.ac;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;

public abstract class NormalBleSettingAcV2 extends NormalSettingAcV2 {

    private void saveDeviceName(String deviceName) {
        AbsDevice offlineDevice = OfflineDeviceListConfig.read().getDevices(sku, deviceId);

        // With no offline record for this sku and deviceId, the rename is logged and dropped, and
        // the displayed name stays the same.
        if (offlineDevice == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "未在本地找到sku = " + sku + " ； device = " + deviceId + " 的记录");
            }
            return;
        }
        offlineDevice.setDeviceName(deviceName);

        OfflineDeviceListConfig.read().addOfflineDevice(offlineDevice);
        this.deviceName = deviceName;
        refreshDeviceName();
    }

    @Override
    protected void updateDeviceName(String deviceName) {
        if (AccountConfig.read().isHadToken()) {
            super.updateDeviceName(deviceName);
        } else {
            saveDeviceName(deviceName);
        }
    }
}
