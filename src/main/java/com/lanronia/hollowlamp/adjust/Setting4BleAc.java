/*
 * Settings screen for a BLE device that adds a device spec to the common settings extras. launch
 * stores the spec under an extra key, onCreate reads it back into deviceSpec, and openUpgradePage
 * uses it with the sku to pick the icon shown on the OtaUpdateAcV2 upgrade screen.
 */
package com.lanronia.hollowlamp.adjust;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.ui.ac.NormalBleSettingAcV2;
import com.lanronia.ui.ac.NormalSettingAcV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class Setting4BleAc extends NormalBleSettingAcV2 {
    private String deviceSpec;

    public static void launch(Context context, String sku,
                              String device, String deviceName, String softVersion, String bleAddress,
                              @DrawableRes int defSkuRes, @NonNull CheckVersion checkVersion, int wifiSoftVersion, String deviceSpec) {
        Bundle bundle = NormalSettingAcV2.buildArguments(sku, device, deviceName, softVersion, bleAddress, defSkuRes, checkVersion, wifiSoftVersion);
        // This key must match the one read in onCreate, or deviceSpec stays null.
        bundle.putString("intent_ac_deviceSpec", deviceSpec);
        JumpUtil.jumpWithBundle(context, Setting4BleAc.class, bundle);
    }

    @Override
    protected void openUpgradePage() {
        // Depends on deviceSpec having been read in onCreate; it is null when the screen was
        // opened without that extra.
        int defSkuRes = ThemeM.getSkuIconBySpec(sku, deviceSpec);
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "defSkuRes = " + defSkuRes);
        }
        OtaUpdateAcV2.start(this, sku, deviceName, softVersion, defSkuRes, checkVersion);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceSpec = getIntent().getStringExtra("intent_ac_deviceSpec");
    }
}
