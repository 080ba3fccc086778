/*
 * Opens the naming step of device setup and, when the base activity asks to save settings,
 * forwards every value to WifiChooseAc's calibration launch rather than storing it here.
 */
package com.lanronia.h6104.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2light.ac.AbsBleWifiDeviceNameAc;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsBleWifiDeviceNameAc {

    public static void jumpTo(Context src, String sku, String device, String deviceName, String bleName, String bleAddress, int goodsType, String wifiMac, int ssidMaxLength, int pwdMaxLength, String versionSoft, String versionHard) {
        // createArguments takes the hard version before the soft one, the reverse of this method's
        // parameters; a null bundle ends the jump without opening any page.
        Bundle bundle = AbsBleWifiDeviceNameAc.createArguments(sku, device, deviceName, bleName, bleAddress, goodsType, wifiMac, ssidMaxLength, pwdMaxLength, versionHard, versionSoft);
        if (null == bundle) {
            return;
        }
        JumpUtil.jump(src, DeviceNameAc.class, bundle);
    }

    @Override
    protected void saveDeviceSettings(String sku, String device, String deviceName, String bleName, String bleAddress, int ssidMaxLength, int pwdMaxLength, String wifiMac, String versionHard, String versionSoft) {
        WifiChooseAc.launchCalibration(this, sku, device, deviceName, bleName, bleAddress, ssidMaxLength, pwdMaxLength, versionHard, versionSoft);
    }
}
