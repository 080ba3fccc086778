/*
 * Device-naming step of setup. jumpToDeviceName packs the setup values into a Bundle and opens
 * this page. Once the name is saved, saveDeviceSettings moves on to WifiChooseAc in its skippable
 * mode.
 */
package com.lanronia.h6188.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2light.ac.AbsBleWifiDeviceNameAc;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsBleWifiDeviceNameAc {
    public static void jumpToDeviceName(Context context, String sku, String device, String bleName, String versionBle, String versionWifi, int typeCode, String address, int netSsidSizeLimit, int netPasswordLimit, String deviceType, String versionHard) {
        Bundle bundle = AbsBleWifiDeviceNameAc.createArguments(sku, device, bleName, versionBle, versionWifi, typeCode, address, netSsidSizeLimit, netPasswordLimit, deviceType, versionHard);
        // createArguments may return null, and in that case no page is opened and nothing is
        // reported.
        if(bundle == null){
            return;
        }
        JumpUtil.jump(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void saveDeviceSettings(String sku, String device, String deviceName, String address, String bleName, int netSsidSizeLimit, int netPasswordLimit, String versionWifi, String deviceType, String versionHard) {
        // jumpWithSkip opens the chooser with back disabled, skip enabled, and closing tied to a
        // BLE disconnect.
        WifiChooseAc.jumpWithSkip(DeviceNameAc.this, sku, device, deviceName, address, bleName, versionWifi, netSsidSizeLimit, netPasswordLimit, deviceType, versionHard);
    }
}
