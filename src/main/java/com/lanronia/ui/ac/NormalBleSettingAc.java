/*
 * Renames a Bluetooth device from its settings screen. With an account token, the rename goes
 * through NormalSettingAc. Without one, the name is written to the locally stored offline device
 * list and the shown name is refreshed. launch builds its arguments through the parent's helper.
 */
package com.lanronia.ui.ac;

import android.content.Context;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class NormalBleSettingAc extends NormalSettingAc {

    public static void launch(Context context, String sku, String device, String deviceName, String kindId,
                              int maxDeviceNameLen) {
        JumpUtil.jumpWithBundle(context, NormalBleSettingAc.class,
                                NormalSettingAc.buildArguments(sku, device, deviceName, kindId, maxDeviceNameLen));
    }

    private void saveDeviceName(String deviceName) {
        // The offline record is matched by sku and deviceId. When none exists, the error is logged
        // and neither the stored nor the shown name changes.
        AbsDevice offlineDevice = OfflineDeviceListConfig.read().getDevices(sku, deviceId);

        if (offlineDevice == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "未在本地找到sku = " + sku + " ； device = " + deviceId + " 的记录");
            }
            return;
        }
        offlineDevice.setDeviceName(deviceName);

        OfflineDeviceListConfig.read().addOfflineDevice(offlineDevice);
        // The local field and display are updated only after the stored record has been written
        // back.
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
