/*
 * Naming step of the add flow: start builds arguments through the base class and opens this
 * screen, and saving the settings moves straight on to WifiChooseAc in skip mode.
 */
package com.lanronia.h6160.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2light.ac.AbsBleWifiDeviceNameAc;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsBleWifiDeviceNameAc {
    public static void start(Context context, String sku, String deviceType, String softVersion, String hardVersion, String address, int ssidLength, String essid, int packIndex, int devicePacketSize, String extLastJson, String extSettingJson) {
        Bundle bundle = AbsBleWifiDeviceNameAc.createArguments(sku, deviceType, softVersion, hardVersion, address, ssidLength, essid, packIndex, devicePacketSize, extLastJson, extSettingJson);
        // A null bundle from createArguments cancels the launch silently.
        if (bundle == null) {
            return;
        }
        JumpUtil.jump(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void saveDeviceSettings(String sku, String deviceType, String softVersion, String hardVersion, String address, int length, int packIndex, String essid, String extLastJson, String extSettingJson) {
        // essid and length trade places here to match startSkipMode's parameter order.
        WifiChooseAc.startSkipMode(this, sku, deviceType, softVersion, hardVersion, address, essid, length, packIndex, extLastJson, extSettingJson);
    }
}
