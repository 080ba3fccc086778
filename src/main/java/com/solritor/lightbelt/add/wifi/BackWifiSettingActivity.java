package com.solritor.lightbelt.add.wifi;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Changing the Wi-Fi of a light from its settings: it is gone back from, not skipped, and shows
 * the BLE state instead of closing when the link is down.
 */
public class BackWifiSettingActivity extends AbsWifiSettingActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationVisible(true, false);
    }

    @Override
    protected boolean isBleSetupFlow() {
        return false;
    }

    @Override
    protected void exitSetup() {
        finish();
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }

    @Override
    protected void onSkipConfirmed() {
        finish();
    }
}
