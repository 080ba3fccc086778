/*
 * Opens the Wi-Fi/BLE settings screen from an ExtInfo and passes that same ExtInfo to WifiChooseAc
 * when the user goes to Wi-Fi setup. start packs the device fields into the argument Bundle and
 * adds the ExtInfo under "intent_ac_ext_info". onCreate reads it back, so goToWifiSetting depends
 * on onCreate having run first.
 */
package com.lanronia.stringlightv2.adjust.v2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.stringlightv2.add.ExtInfo;
import com.lanronia.stringlightv2.add.WifiChooseAc;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {
    private ExtInfo extInfo;

    public static void start(Context context, @NonNull ExtInfo info) {
        Bundle bundle = buildArguments(info.sku, info.device, info.deviceName, info.deviceNameInputLimit,
                info.wifiMac, info.bleAddress,
                info.wifiSsidInputLimit, info.wifiPasswordInputLimit, info.versionHard);
        // If buildArguments returns null, nothing is launched and no error is raised.
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_ext_info", info);
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.startForResult(this, extInfo);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extInfo = getIntent().getParcelableExtra("intent_ac_ext_info");
    }
}
