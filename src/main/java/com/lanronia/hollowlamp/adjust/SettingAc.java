/*
 * Opens a Wi-Fi/BLE settings screen for a device described by an ExtInfo and sends its Wi-Fi
 * setting action to WifiChooseAc. launch builds the base arguments from the info fields and
 * attaches the whole ExtInfo under "intent_ac_ext_info". onCreate reads the ExtInfo back into a
 * field so that goToWifiSetting can forward it.
 */
package com.lanronia.hollowlamp.adjust;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.hollowlamp.add.ExtInfo;
import com.lanronia.hollowlamp.add.WifiChooseAc;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {

    private ExtInfo extInfo;

    public static void launch(Context context, @NonNull ExtInfo info) {
        Bundle args = AbsWifiBleSettingAcV1.buildArguments(
                info.sku,
                info.device,
                info.deviceName,
                info.deviceNameInputLimit,
                info.wifiMac,
                info.bleAddress,
                info.wifiSsidInputLimit,
                info.wifiPasswordInputLimit,
                info.versionHard
        );
        // When buildArguments returns null, launch stops here and no screen is opened.
        if (args == null) {
            return;
        }
        args.putParcelable("intent_ac_ext_info", info);
        JumpUtil.jump(context, SettingAc.class, args);
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.launchSupportBackFlow(this, extInfo);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableExtra gives null when the extra is absent, and goToWifiSetting then passes
        // that null on as it is.
        extInfo = getIntent().getParcelableExtra("intent_ac_ext_info");
    }
}
