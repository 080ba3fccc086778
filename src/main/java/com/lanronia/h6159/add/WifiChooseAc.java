/*
 * Wi-Fi selection screen for H6159 setup, opened in one of two modes set by three intent flags.
 * launchWithSkip closes the screen when BLE drops, hides back and allows skipping; launchWithBack
 * allows back only. The flags are read in onBeforePermissionRequest and then drive isBleRequired,
 * canGoBack and exitPage. Leaving either finishes the screen or, in skip mode, clears other
 * activities and opens the main and adjust screens.
 */
package com.lanronia.h6159.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.h6159.ble.Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {

    /**
     * Set from the intent in onBeforePermissionRequest; it stays false until then, so
     * isBleRequired reports false before that call.
     */
    private boolean disconnectCloseAc;

    /**
     * Also read from the intent; exitPage uses it to choose between finishing and jumping to the
     * main screen.
     */
    private boolean supportBack;

    public static void launchWithSkip(Context context, String sku, String device, String deviceName,
                                      String bleAddress, String bleName, String topic,
                                      int color, int length, String enableItemJson,
                                      String whyDisabledJson) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, deviceName,
                bleAddress, bleName, topic, color, length, enableItemJson, whyDisabledJson);
        if (null == bundle) {
            return;
        }

        // why: 蓝牙断开退出当前界面
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);

        // why: 不支持返回
        bundle.putBoolean("intent_ac_key_support_back", false);

        // why: 支持跳过向导
        bundle.putBoolean("intent_ac_key_support_skip", true);

        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    public static void launchWithBack(Context context, String sku, String device, String deviceName,
                                      String bleAddress, String bleName,
                                      int color, int length, String enableItemJson) {
        // This mode passes the topic and whyDisabledJson as empty strings.
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, deviceName,
                bleAddress, bleName, "", color, length, enableItemJson, "");
        if (null == bundle) {
            return;
        }

        // why: 支持返回
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    /**
     * Does nothing while the app is in the background or when the class named by adjustAcClassName
     * cannot be loaded; both paths leave this screen open.
     */
    private void jumpToMainAc() {
        // 在后台不执行
        if (BaseApplication.getBaseApplication().isInBackground()) {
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
            // Resolved by name at runtime; a ClassNotFoundException is printed and then handled by
            // the null check below.
            adjustAcClass = Class.forName(adjustAcClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (adjustAcClass == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "adjustAcClass not found ! className = " + adjustAcClassName);
            }
            return;
        }

        // Finishes other activities and starts the main and adjust classes, passing the bundle
        // built above.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, adjustAcClass, bundle);
    }

    @Override
    protected boolean isBleRequired() {
        return disconnectCloseAc;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.bleInstance;
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();

        Intent intent = getIntent();
        disconnectCloseAc = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        // Missing extras default to false, so an intent without the flags gives no back, no skip
        // and no close on disconnect.
        setBackAndSkipVisible(supportBack, supportSkip);

    }

    @Override
    protected void exitPage() {
        if(supportBack){
            finish();
        }else {
            jumpToMainAc();
        }
    }

    @Override
    protected void onSkipConfirmed() {
        // Skipping ends the page the same way as leaving: finish in back mode, main-screen jump
        // otherwise.
        exitPage();
    }

    @Override
    protected int getRunModeVersion() {
        return 0;
    }

}
