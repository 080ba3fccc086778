/*
 * Wi-Fi network chooser for this light, opened in one of two modes. jumpWithSkip, used during
 * setup, sets the close-on-BLE-disconnect and skip flags and clears back. jumpWithBack does the
 * opposite and passes an empty Wi-Fi version. onBeforePermissionRequest reads the flags into
 * fields, and those fields drive isBleRequired, canGoBack and exitPage. Leaving in skip mode
 * clears back to the main page and opens the device's adjust page.
 */
package com.lanronia.h6188.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.h6188.ble.Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc  extends AbsBleWifiChooseActivity {
    public static void jumpWithSkip(Context context, String sku, String device, String bleName, String address, String deviceName, String versionWifi, int netSsidSizeLimit, int netPasswordLimit, String deviceType, String versionHard){
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, bleName, address, deviceName, versionWifi, netSsidSizeLimit, netPasswordLimit, deviceType, versionHard);
        if(bundle == null){
            return;
        }
        // These three keys are read back in onBeforePermissionRequest, so a key string must be
        // changed in both places at once.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    public static void jumpWithBack(Context context, String sku, String device, String bleName, String address, String deviceName, int netSsidSizeLimit, int netPasswordLimit, String deviceType, String versionHard){
        // Unlike jumpWithSkip, this passes an empty string as the Wi-Fi version.
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, bleName, address, deviceName, "", netSsidSizeLimit, netPasswordLimit, deviceType, versionHard);
        if(bundle == null){
            return;
        }
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }
    /**
     * Both fields are false until onBeforePermissionRequest reads the launch flags.
     */
    private boolean closeAcOnBleDisconnect;
    private boolean supportBack;
    @Override
    protected void exitPage() {
        // In back mode the page simply finishes and returns to whatever opened it.
        if(supportBack){
            finish();
            return;
        }
        // In skip mode while the app is in the background, the method returns and the page stays
        // open.
        if(BaseApplication.getBaseApplication().isInBackground()){
            return;
        }
        // These keys carry the device identity to the adjust page. sku, device, deviceName,
        // bleAddress, bleName, tag and adjustAcClassName are inherited fields, not declared here.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_ble_name", bleName);
        EventTabDefault.sendEventTabDefault();
        // back to the main page, then open the adjust page
        Class appAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Class<?> adjustAcClass = null;
        // If the class is missing, this only prints the stack trace. The null check below then
        // logs the error and abandons the exit, so this page stays open.
        try {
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
        // Passes the main page class, the adjust page class and the bundle to the application,
        // which finishes the other pages and starts these.
        BaseApplication.getBaseApplication()
                .finishOtherAndStartNewAc(appAcClass, adjustAcClass, bundle);
    }

    @Override
    protected void onSkipConfirmed() {
        // Confirming skip uses the same exit path. Skip is offered only by jumpWithSkip, where
        // supportBack is false, so this leads to the main and adjust navigation rather than a
        // plain finish.
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        // super runs first, then the launch flags are read. Each flag defaults to false if the
        // page was started without it.
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        closeAcOnBleDisconnect = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack, supportSkip);
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected boolean isBleRequired() {
        // BLE is required exactly when the close-on-disconnect flag is set: true when opened by
        // jumpWithSkip, false when opened by jumpWithBack.
        return closeAcOnBleDisconnect;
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
