/*
 * Wi-Fi and BLE settings screen. It is started through launch, and when asked for Wi-Fi setup it
 * opens WifiChooseAc with the device details held by the base activity.
 */
package com.lanronia.h6159.adjust;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.h6159.add.WifiChooseAc;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {

    public static void launch(Context context, String sku, String device,
                              String deviceName, int type, String v,
                              int maxChooseSsidSize, int maxChooseWifiSize, String mac, String hv) {
        // Arguments are reordered here: mac goes before v, and hv goes last.
        Bundle bundle = buildArguments(sku, device, deviceName, type, mac, v, maxChooseSsidSize, maxChooseWifiSize,hv);
        // No screen is opened when the base class returns no bundle.
        if (bundle == null) {
            return;
        }
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    @Override
    protected void goToWifiSetting() {
        // Uses fields filled in by the base activity; an empty string is passed as the fourth
        // argument.
        WifiChooseAc.launchWithBack(this, sku, deviceId, "", bleAddress, deviceName, wifiInputLimitSsid, wifiInputLimitPassword, hardVersion);
    }

}
