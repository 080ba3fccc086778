/*
 * Opens the newer Wi-Fi/BLE settings screen and supplies its Wi-Fi and firmware-update actions.
 * launch packs the shared device arguments, the goods type, the BLE name and the device spec into
 * one bundle. onCreate restores those last three extras into fields. openWifiSetting and
 * openSoftVersion read these fields along with the base class's sku, device, version and
 * checkVersion fields. The three extra keys written in launch must match the keys read in
 * onCreate.
 */
package com.lanronia.hollowlamp.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.hollowlamp.add.WifiChooseAcV2;
import com.lanronia.hollowlamp.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class SettingV2 extends AbsWifiBleSettingAcV3 {

    private int goodsType;
    private String bleName;
    private String deviceSpec;

    public static void launch(Context context,
                              int goodsType, String sku, String device, String deviceName,
                              int deviceNameInputLimit, String wifiMac, String bleAddress, String bleName,
                              String versionHard, String versionSoft, CheckVersion checkVersion, String deviceSpec) {
        // Only the first two entries are read, so the array must hold at least two.
        int[] opCodes = Support.getOpCodes();
        Bundle args = AbsWifiBleSettingAcV3.buildArguments(
                sku,
                device,
                deviceName,
                deviceNameInputLimit,
                wifiMac,
                bleAddress,
                opCodes[0],
                opCodes[1],
                versionHard,
                versionSoft,
                checkVersion
        );
        // No screen is opened when the base class returns no arguments.
        if (args == null) {
            return;
        }
        args.putInt("intent_ac_adjust_goodsType", goodsType);
        args.putString("intent_ac_adjust_bleName", bleName);
        args.putString("intent_ac_deviceSpec", deviceSpec);
        JumpUtil.jump(context, SettingV2.class, args);
    }

    @Override
    protected void openWifiSetting() {
        WifiChooseAcV2.launchWithGoods(this, goodsType, sku, device,
                deviceName, bleName, bleAddress, versionHard, versionSoft);
    }

    @Override
    protected void openSoftVersion() {
        // The fallback icon resource for the update screen comes from the sku and the device spec.
        // It is logged only when logging is on, and then handed to OtaUpdateAcV2.
        int defSkuRes = ThemeM.getSkuIconBySpec(sku, deviceSpec);
        if (LogInfra.openLog()) {
            LogInfra.Log.d(this.tag, "defSkuRes = " + defSkuRes);
        }
        OtaUpdateAcV2.start(this, sku, deviceName, versionSoft, defSkuRes, checkVersion);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to goods type 0 when the extra is missing.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        deviceSpec = intent.getStringExtra("intent_ac_deviceSpec");
    }
}
