/*
 * Runs the Wi-Fi setup screen for a BLE and Wi-Fi device described by an Info4BleWifi, on top of
 * AbsBleWifiChooseActivity. start and startForResult build the base launch bundle, tag it with
 * choose type 1 or 2 and attach the info. onBeforePermissionRequest reads both back and sets
 * needsWifiSetup and finishOnly, which then drive isBleRequired, canGoBack and exitPage. Type 1
 * ends in AdjustAcV4 above the main activity; type 2 just finishes.
 */
package com.lanronia.stringlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.stringlightv2.adjust.AdjustAcV4;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class NewBKWifiChooseAc extends AbsBleWifiChooseActivity {

    /**
     * Set only in onBeforePermissionRequest; true for type 1, which needs BLE.
     */
    private boolean needsWifiSetup;
    /**
     * True only for type 2; it makes leaving the page a plain finish and allows going back.
     */
    private boolean finishOnly;
    private Info4BleWifi wifiInfo;

    public static void start(Context context, @NonNull Info4BleWifi info, int[] limits){
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(
                info.sku,
                info.device,
                info.bleName,
                info.bleAddress,
                info.deviceName,
                null,
                limits[0],
                limits[1],
                info.versionHard,
                info.versionSoft);
        // If the base class returns no bundle, nothing is launched.
        if (null == bundle) return;
        bundle.putInt("intent_ac_2_wifi_choose_type", 1);

        bundle.putParcelable("intent_ac_2_wifi_info", info);
        JumpUtil.jumpWithBundle(context, NewBKWifiChooseAc.class, bundle);
    }

    /**
     * Differs from start only in choose type 2; it also launches with jumpWithBundle.
     */
    public static void startForResult(Context context, @NonNull Info4BleWifi info, @NonNull int[] limits) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(

                info.sku,
                info.device,
                info.bleName,
                info.bleAddress,
                info.deviceName,
                null,
                limits[0],
                limits[1],
                info.versionHard,
                info.versionSoft);
        if (null == bundle) {
            return;
        }
        bundle.putInt("intent_ac_2_wifi_choose_type", 2);
        bundle.putParcelable("intent_ac_2_wifi_info", info);
        JumpUtil.jumpWithBundle(context, NewBKWifiChooseAc.class, bundle);
    }





    private void jumpToAdjust(){
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        // Stops the BLE heartbeat and closes Bluetooth before every other activity is finished and
        // AdjustAcV4 opens with the info and from-type 2.
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_info4BleWifi", wifiInfo);
        bundle.putInt("intent_ac_key_from_type", 2);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAcV4.class, bundle);
    }


    @Override
    protected int getRunModeVersion() {
        return Support.getDefaultValue();
    }

    @Override
    protected void exitPage() {
        // Type 2 only finishes. Type 1 moves on to AdjustAcV4 unless the app is in the background,
        // in which case the page stays.
        if (finishOnly){
            finish();
        }else{
            jumpToAdjust();
        }
    }

    @Override
    protected void onSkipConfirmed() {
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // wifiInfo is only filled here, so jumpToAdjust relies on this having run.
        wifiInfo = intent.getParcelableExtra("intent_ac_2_wifi_info");

        boolean showWifiPage;
        // A missing extra defaults to 1, the full setup path.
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
        // Type 2 passes (true, false) and type 1 passes (false, true).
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
        return finishOnly;
    }
}
