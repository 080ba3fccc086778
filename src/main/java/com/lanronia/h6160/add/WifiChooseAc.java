/*
 * Wi-Fi selection screen for this device, launched in skip mode from the naming step or in back
 * mode; the two differ only in three boolean extras and, for back mode, an empty essid.
 * onBeforePermissionRequest reads those extras into fields that decide whether BLE is required,
 * whether back is allowed and what exitPage does: finish in back mode, otherwise move on to the
 * adjust screen named by adjustAcClassName. Skipping routes through the same exitPage.
 */
package com.lanronia.h6160.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.h6160.ble.Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * Set from the launch extra; true only in skip mode, and returned as isBleRequired.
     */
    private boolean bleDisconnectCloseAc;
    /**
     * Chooses between finishing (true) and jumping to the adjust screen (false) on exit.
     */
    private boolean supportBack;

    public static void startSkipMode(Context context, String sku, String deviceType, String softVersion, String hardVersion, String address, String essid, int lengthLimit, int packIndex, String extLastJson, String extSettingJson) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, deviceType, softVersion, hardVersion, address, essid, lengthLimit, packIndex, extLastJson, extSettingJson);
        if (bundle == null) {
            return;
        }
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    public static void startBackMode(Context context, String sku, String deviceType, String softVersion, String hardVersion, String address, int lengthLimit, int packIndex, String extLastJson, String extSettingJson) {
        // Back mode passes an empty string where skip mode passes the essid.
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, deviceType, softVersion, hardVersion, address, "", lengthLimit, packIndex, extLastJson, extSettingJson);
        if (bundle == null) {
            return;
        }
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    private void jumpToAdjustAc() {
        // No navigation happens while the app is in the background; the page stays as it is.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        // Sent before the class lookup, so the tab default event fires even if the lookup fails
        // below.
        EventTabDefault.sendEventTabDefault();
        Class<?> mainClass = Base2homeConfig.getConfig().getMainAcClass();
        Class<?> classOfAc = null;
        try {
            classOfAc = Class.forName(adjustAcClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // A missing class was only printed above; here it is logged and the jump is abandoned.
        if (classOfAc == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "adjustAcClass not found ! className = " + adjustAcClassName);
            }
            return;
        }
        // The main activity class, the adjust class and the device bundle go to one call that
        // finishes other activities.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, classOfAc, bundle);
    }

    @Override
    protected void exitPage() {
        if (supportBack) {
            finish();
        } else {
            jumpToAdjustAc();
        }
    }

    @Override
    protected void onSkipConfirmed() {
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        // Flags are read here, so isBleRequired, canGoBack and exitPage see their default false
        // values before this runs.
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        bleDisconnectCloseAc = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        // Only affects button visibility, so it is not kept in a field.
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack, supportSkip);
    }

    @Override
    protected boolean isBleRequired() {
        return bleDisconnectCloseAc;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;

    }

    @Override
    protected int getRunModeVersion() {
        return 0;
    }
}
