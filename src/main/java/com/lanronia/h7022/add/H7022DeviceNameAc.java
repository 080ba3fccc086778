/*
 * Handles the device-name step of H7022 setup on top of the shared device-name screen.
 * startDeviceName opens it only when createArguments returns a bundle. saveDeviceSettings then
 * moves on to BulbNumSettingAc with a starting count of 1 bulb and passes versionSoft as that
 * screen's device version.
 */
package com.lanronia.h7022.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2light.ac.AbsBleWifiDeviceNameAc;
import com.solritor.base2app.util.JumpUtil;

public class H7022DeviceNameAc extends AbsBleWifiDeviceNameAc {
    public static void startDeviceName(Context context, String sku, String device, String bleName, String bleAddress, String deviceName, int bleVersion, String adjustAcClassName
            , int ssidLimit, int pwdLimit, String versionHard, String versionSoft) {
        Bundle bundle = createArguments(sku, device, bleName, bleAddress, deviceName, bleVersion, adjustAcClassName, ssidLimit, pwdLimit, versionHard, versionSoft);
        if (null == bundle) {
            return;
        }
        JumpUtil.jump(context, H7022DeviceNameAc.class, bundle);
    }

    @Override
    protected void saveDeviceSettings(String sku, String deviceUuid, String bleName, String bleAddress, String deviceName, int bleVersion
            , int ssidLimit, String adjustAcClassName, String versionHard, String versionSoft) {
        BulbNumSettingAc.launch(this, sku, deviceUuid, bleName, bleAddress, deviceName, adjustAcClassName
                , 1, versionSoft, versionHard);
    }
}
