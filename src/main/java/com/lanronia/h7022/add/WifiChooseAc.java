/*
 * Runs the H7022 Wi-Fi selection step on the shared BLE Wi-Fi choose screen, using H7022Ble. Two
 * launchers set three intent flags that onBeforePermissionRequest reads back. startFromActivity
 * requires BLE, hides back and allows skip, while startFromContext does the reverse and passes an
 * empty adjust class name. Leaving the page either finishes it when back is allowed, or rebuilds
 * the app stack with the main activity and the adjust activity named at launch.
 */
package com.lanronia.h7022.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.h7022.ble.H7022Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * Read from the intent; isBleRequired reports this value to the base screen.
     */
    private boolean disconnectCloseAc;
    /**
     * Decides whether exitPage calls finish() or finishToMain(), and is also what canGoBack
     * reports.
     */
    private boolean supportBack;

    public static void startFromActivity(Activity activity, String deviceSku, String device, String bleName, String bleAddress, String deviceName
            , String adjustAcClassName, int ssidLimit, int pwdLimit, String versionHard, String versionSoft) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(deviceSku, device, bleName, bleAddress, deviceName
                , adjustAcClassName, ssidLimit, pwdLimit, versionHard, versionSoft);
        // Nothing opens when buildLaunchBundle returns null.
        if (null == bundle) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, true, bundle);
    }

    public static void startFromContext(Context context, String deviceSku, String device, String bleName, String bleAddress, String deviceName
            , int ssidLimit, int pwdLimit, String versionHard, String versionSoft) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(deviceSku, device, bleName, bleAddress, deviceName
                , "", ssidLimit, pwdLimit, versionHard, versionSoft);
        if (null == bundle) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    @Override
    protected boolean isBleRequired() {
        return disconnectCloseAc;
    }

    @Override
    protected AbsBle getBleManager() {
        return H7022Ble.instance;
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;
    }

    @Override
    protected int getRunModeVersion() {
        return 0;
    }

    @Override
    protected void onSkipConfirmed() {
        // Skipping leaves the page the same way as exiting, so a setup launch with no back goes
        // through finishToMain.
        exitPage();
    }

    @Override
    protected void exitPage() {
        if (supportBack) {
            finish();
        } else {
            finishToMain();
        }
    }


    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // Missing extras default to false: BLE not required, no back and no skip.
        disconnectCloseAc = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack, supportSkip);
    }

    private void finishToMain() {
        BaseApplication baseApplication = BaseApplication.getBaseApplication();
        // While the app is in the background nothing starts and this page stays open.
        if (baseApplication.isInBackground()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Class adjustAcClass = null;
        try {
            // A name that cannot be loaded leaves adjustAcClass null; the check below then logs it
            // and returns without leaving the page.
            adjustAcClass = Class.forName(adjustAcClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (null == adjustAcClass) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "adjustAcClass not found ! className = " + adjustAcClassName);
            }
            return;
        }
        baseApplication.finishOtherAndStartNewAc(mainAcClass, adjustAcClass, bundle);
    }
}
