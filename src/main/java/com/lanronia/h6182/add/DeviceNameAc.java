/*
 * Screen for naming a device during setup. jumpTo packs the setup details into a bundle through
 * the base class and starts the screen, and saving the settings moves on to Wi-Fi selection.
 */
package com.lanronia.h6182.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2light.ac.AbsBleWifiDeviceNameAc;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsBleWifiDeviceNameAc {

    public static void jumpTo(Context context, String sku, String device, String deviceName, String bleName,
                              String ble, int source, String version, int ssidMaxLength, int pwdMaxLength,
                              String hardVersion, String softVersion) {
        Bundle bundle = AbsBleWifiDeviceNameAc.createArguments(sku, device, deviceName, bleName, ble, source, version,
                ssidMaxLength, pwdMaxLength, hardVersion, softVersion);
        // createArguments may return null, and in that case no screen is started.
        if (bundle == null) {
            return;
        }
        JumpUtil.jump(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void saveDeviceSettings(String sku, String device, String deviceName, String bluetoothName,
                                      String bluetoothAddress, int ssidMaxLength, int pwdMaxLength, String wifiMac,
                                      String hardVersion, String softVersion) {
        // Goes on with the skip variant, so the Wi-Fi screen shows skip and no back. wifiMac fills
        // the version parameter of jumpWithSkip.
        WifiChooseAc.jumpWithSkip(this, sku, device, deviceName, bluetoothName, bluetoothAddress, wifiMac, ssidMaxLength,
                pwdMaxLength, hardVersion, softVersion);
    }
}
