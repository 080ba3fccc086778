/*
 * Runs the Wi-Fi setup screen for a device from the ExtInfo flow, on top of
 * AbsBleWifiChooseActivity. Its SSID and password input limits come from the ExtInfo itself. The
 * same intent_ac_ext_info key is used both to receive the info and to forward it to AdjustAcV2.
 * onBeforePermissionRequest reads the intent's choose type, 1 or 2, into needsWifiSetup and
 * finishOnly. These decide whether BLE is required, whether back is allowed and how exitPage
 * leaves.
 */
package com.lanronia.stringlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.stringlightv2.adjust.AdjustAcV2;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {

    private boolean needsWifiSetup;
    private boolean finishOnly;
    private ExtInfo extInfo;

    public static void start(Context context, @NonNull ExtInfo info){
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(
                info.sku,
                info.device,
                info.bleName,
                info.bleAddress,
                info.deviceName,
                null,
                info.wifiSsidInputLimit,
                info.wifiPasswordInputLimit,
                info.versionHard,
                info.versionSoft);
        // A null bundle from the base class stops the launch.
        if (null == bundle) return;
        bundle.putInt("intent_ac_2_wifi_choose_type", 1);

        bundle.putParcelable("intent_ac_ext_info", info);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, bundle);
    }

    /**
     * Same as start except for choose type 2, which opens the page for editing and finishes on
     * exit.
     */
    public static void startForResult(Context context, @NonNull ExtInfo info) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(
                info.sku,
                info.device,
                info.bleName,
                info.bleAddress,
                info.deviceName,
                null,
                info.wifiSsidInputLimit,
                info.wifiPasswordInputLimit,
                info.versionHard,
                info.versionSoft);
        if (null == bundle) {
            return;
        }
        bundle.putInt("intent_ac_2_wifi_choose_type", 2);
        bundle.putParcelable("intent_ac_ext_info", info);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, bundle);
    }

    private void jumpToAdjust(){
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        // Stops the BLE heartbeat and closes Bluetooth, then sends the default-tab event and
        // replaces every other activity with the main activity and AdjustAcV2.
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_ext_info", extInfo);
        bundle.putInt("intent_ac_key_from_type", 2);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAcV2.class, bundle);
    }


    @Override
    protected int getRunModeVersion() {
        // Both Wi-Fi choose screens report Support.getDefaultValue as their run-mode version.
        return Support.getDefaultValue();
    }

    @Override
    protected void exitPage() {
        if (finishOnly){
            finish();
        }else{
            jumpToAdjust();
        }
    }

    @Override
    protected void onSkipConfirmed() {
        // A confirmed skip takes the same exit, so in type 1 it still goes to AdjustAcV2.
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        // super runs first; extInfo is only set here, so jumpToAdjust relies on this having run.
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        extInfo = intent.getParcelableExtra("intent_ac_ext_info");

        boolean showWifiPage;
        int type = intent.getIntExtra("intent_ac_2_wifi_choose_type", 1);
        // type 2 opens the page only for editing the wifi settings
        if (type == 2) {
            showWifiPage = false;
            needsWifiSetup = false;
            finishOnly = true;
        } else {
            showWifiPage = true;
            needsWifiSetup = true;
            finishOnly = false;
        }
        // With type 2 this passes (true, false); otherwise it passes (false, true).
        setBackAndSkipVisible(finishOnly, showWifiPage);
    }

    @Override
    protected boolean isBleRequired() {
        return needsWifiSetup;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected boolean canGoBack() {
        // Back is allowed only in edit mode, type 2.
        return finishOnly;
    }
}
