/*
 * Device-naming step of H6159 setup. startDeviceName opens this screen with packed arguments, and
 * saving the name moves the flow on to Wi-Fi selection in the mode that allows skipping.
 */
package com.lanronia.h6159.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2light.ac.AbsBleWifiDeviceNameAc;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsBleWifiDeviceNameAc {

    public static void startDeviceName(Context context, String sku, String device, String deviceName, String bleAddress, String bleName, int contri, String topic, int color, int length, String enableItemJson, String whyDisabledJson) {
        Bundle args = createArguments(sku, device, deviceName, bleAddress, bleName, contri, topic, color, length, enableItemJson, whyDisabledJson);
        // Skips navigation entirely when the base class cannot build the arguments.
        if (null == args) {
            return;
        }

        JumpUtil.jump(context, DeviceNameAc.class, args);
    }

    @Override
    protected void saveDeviceSettings(String sku, String device, String deviceName, String deviceSetting, String bleName, int contri, int color, String topic, String enableItemJson, String whyDisabledJson) {
        WifiChooseAc.launchWithSkip(this, sku, device, deviceName, deviceSetting, bleName, topic, contri, color, enableItemJson, whyDisabledJson);
    }
}
