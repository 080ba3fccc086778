package com.solritor.lightbelt.add.wifi;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.config.Base2homeConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.lightbelt.sku.Sku;

/**
 * The Wi-Fi step of adding a light, with its BLE link up: it may be skipped, not gone back from;
 * leaving it (sent, skipped or link lost) opens the light's control screen over the main screen.
 */
public class SkipWifiSettingActivity extends AbsWifiSettingActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationVisible(false, true);
    }

    @Override
    protected boolean isBleSetupFlow() {
        return true;
    }

    @Override
    protected void exitSetup() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceId);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        Class homeClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(homeClass, Sku.getAdjustClass(sku), bundle);
    }

    @Override
    protected boolean canGoBack() {
        return false;
    }

    @Override
    protected void onSkipConfirmed() {
        exitSetup();
    }
}
