/*
 * Wi-Fi selection screen for device setup, opened in one of two flavours. Both jump methods build
 * the same base bundle and add three boolean extras, which onBeforePermissionRequest reads back
 * into fields to set the back and skip buttons. Leaving the page either finishes this screen or,
 * in the skip flow, opens the main and adjust screens.
 */
package com.lanronia.h6182.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.h6182.ble.Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * True only when launched through jumpWithSkip; returned by isBleRequired.
     */
    private boolean bleDisconnectCloseAc;
    /**
     * Decides whether leaving the page finishes this screen or goes to the main screen; also
     * returned by canGoBack.
     */
    private boolean supportBack;

    public static void jumpWithSkip(Context context, String sku, String device, String deviceName, String bleName,
                                    String ble, String version, int ssidMaxLength, int pwdMaxLength, String hardVersion,
                                    String softVersion) {
        Bundle bundle = buildLaunchBundle(sku, device, deviceName, bleName, ble, version, ssidMaxLength, pwdMaxLength,
                hardVersion, softVersion);
        // buildLaunchBundle may return null, and in that case nothing is launched.
        if (bundle == null) {
            return;
        }
        // Skip flow, used right after naming a new device: BLE is required, back is hidden and
        // skip is shown.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    public static void jumpWithBack(Context context, String sku, String device, String deviceName, String bleName,
                                    String ble, int ssidMaxLength, int pwdMaxLength, String hardVersion,
                                    String softVersion) {
        // Passes an empty version, unlike the skip flow, and sets the opposite three flags: back
        // shown, skip hidden, BLE not required.
        Bundle bundle = buildLaunchBundle(sku, device, deviceName, bleName, ble, "", ssidMaxLength, pwdMaxLength,
                hardVersion, softVersion);
        if (bundle == null) {
            return;
        }
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    @Override
    protected void exitPage() {
        if (supportBack) {
            finish();
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        // Nothing happens while the app is in the background.
        boolean isInBackground = BaseApplication.getBaseApplication().isInBackground();
        if (isInBackground) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        EventTabDefault.sendEventTabDefault();
        Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
        // The adjust class is looked up by name from adjustAcClassName. If the lookup fails, the
        // error is logged when logging is on and no screen is opened.
        Class adjustAc = null;
        try {
            adjustAc = Class.forName(adjustAcClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (adjustAc == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "adjustAcClass not found ! className = " + adjustAcClassName);
            }
            return;
        }
        // Hands the main class, the adjust class and the device bundle to the application to open
        // them.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, adjustAc, bundle);
    }

    @Override
    protected void onSkipConfirmed() {
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // Missing extras default to false, so a launch made outside the two jump methods gets no
        // back button, no skip button and no BLE requirement.
        this.bleDisconnectCloseAc = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        this.supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack, supportSkip);
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected boolean isBleRequired() {
        return bleDisconnectCloseAc;
    }

    @Override
    protected int getRunModeVersion() {
        return 0;
    }
}
