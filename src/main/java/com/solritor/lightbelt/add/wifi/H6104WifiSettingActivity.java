/*
 * Uses one intent extra to decide between adding an H6104 and changing its Wi-Fi later. The flag
 * is read in onBeforePermissionRequest and then drives the navigation buttons, whether back is
 * allowed, and where leaving goes. In setup, leaving (or a confirmed skip) opens the light's
 * control screen over the main screen, with its device extras. Otherwise the screen just finishes.
 */
package com.solritor.lightbelt.add.wifi;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.config.Base2homeConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.lightbelt.sku.Sku;

/**
 * The H6104's Wi-Fi screen: intent_ac_key_h6104_wifi_setting_type 100 is the step of adding it
 * (skipped, not gone back from; leaving opens its control screen), 101 a change from its settings
 * or calibration (gone back from).
 */
public class H6104WifiSettingActivity extends AbsWifiSettingActivity {
    /**
     * Only 100 means setup; any other value, such as 101, counts as a change. A missing extra
     * defaults to 100, so setup is assumed.
     */
    private static final int TYPE_SETUP = 100;
    private boolean setupFlow;

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // onCreate reads setupFlow after super.onCreate, so this method must have run by then.
        setupFlow = getIntent().getIntExtra("intent_ac_key_h6104_wifi_setting_type", TYPE_SETUP) == TYPE_SETUP;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matches the fixed screens: (true, false) as in the change-from-settings screen, (false,
        // true) as in the skippable setup screen.
        setNavigationVisible(!setupFlow, setupFlow);
    }

    @Override
    protected boolean isBleSetupFlow() {
        return setupFlow;
    }

    @Override
    protected void exitSetup() {
        if (!setupFlow) {
            finish();
            return;
        }
        // Passes the same five device extras that the skippable setup screen passes to the control
        // screen.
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
        return !setupFlow;
    }

    @Override
    protected void onSkipConfirmed() {
        exitSetup();
    }
}
