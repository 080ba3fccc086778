/*
 * Opens the Wi-Fi/BLE settings screen for this light and sends its Wi-Fi setup step to this
 * product's Wi-Fi picker, passing along the settings the base screen holds.
 */
package com.lanronia.h6182.adjust;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.h6182.add.WifiChooseAc;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {
    public static void jumpToSettings(Context context, String sku, String device, String name, int type, String hardVersion, int maxSSIDLength, int maxPasswordLength, String bleAddress, String softVerson) {
        // Note the argument order: buildArguments takes bleAddress before hardVersion, unlike this
        // method's own parameter order.
        Bundle bundle = AbsWifiBleSettingAcV1.buildArguments(sku, device, name, type, bleAddress, hardVersion, maxSSIDLength, maxPasswordLength,softVerson);
        // A null bundle means the arguments were not accepted, and the screen is not opened at
        // all.
        if (bundle == null) {
            return;
        }
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    @Override
    protected void goToWifiSetting() {
        // Passes the device fields and Wi-Fi input length limits held by the base screen on to the
        // picker, with an empty string in the fourth position.
        WifiChooseAc.jumpWithBack(this, sku, deviceId, "", bleAddress, deviceName, wifiInputLimitSsid, wifiInputLimitPassword, hardVersion, softVersion);
    }
}
