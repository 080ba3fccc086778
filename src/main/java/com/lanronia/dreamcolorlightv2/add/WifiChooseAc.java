/*
 * Wi-Fi setup screen for this light, opened in one of two ways. startWithAddInfo ends the add
 * flow: skip is offered, back is not, Bluetooth is required, and leaving goes on to the adjust
 * screen. startWithParams opens it from elsewhere with back allowed and no skip, so leaving just
 * finishes. Each starter writes its choices as intent extras. onBeforePermissionRequest reads them
 * back into the fields that exitPage, isBleRequired and canGoBack use.
 */
package com.lanronia.dreamcolorlightv2.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.dreamcolorlightv2.ConsV1;
import com.lanronia.dreamcolorlightv2.adjust.AdjustAc;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    private boolean closeAcOnBleDisconnect;
    private boolean supportBack;
    private int goodsType;
    private String wifiMac;

    public static void startWithAddInfo(Activity activity, @NonNull AddInfo addInfo) {
        // Index 0 and index 1 of the limits array are passed as the min and max arguments of the
        // base bundle builder.
        int[] min_max = Support.getPayloadLimits();
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", min_max[0], min_max[1], addInfo.hardVersion, addInfo.softVersion);
        // When the base builder returns null, no screen is opened.
        if (bundle == null) {
            return;
        }
        // Add-flow settings: close on Bluetooth disconnect, no back, skip allowed. The Wi-Fi MAC
        // read during connection is passed on for the adjust screen.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_key_wifi_mac", addInfo.wifiMac);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, true, bundle);
    }

    public static void startWithParams(Context context, int goodsType, String sku, String device, String deviceName, String blueName, String ble, String hardVersion){
        int[] min_max = Support.getPayloadLimits();
        // Unlike the add flow, an empty soft version is passed and no Wi-Fi MAC extra is set.
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, blueName, ble, deviceName, "", min_max[0], min_max[1], hardVersion, "");
        if(bundle == null){
            return;
        }
        // Outside the add flow it stays open on disconnect, allows back and hides skip. With
        // supportBack true, exitPage just finishes.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    /**
     * Does nothing while the app is in the background. Otherwise it closes the Bluetooth link and
     * resets the main tab. It then finishes other activities and starts the adjust screen over the
     * main one, using the inherited device fields plus the goods type and Wi-Fi MAC from the
     * extras.
     */
    private void finishToAdjust() {
        BaseApplication app = BaseApplication.getBaseApplication();
        if (app.isInBackground()) {
            return;
        }
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = ConsV1.buildAcAdjustBundle(sku, device, "",
                goodsType,
                deviceName, bleName,bleAddress, wifiMac, null, versionHard, versionSoft);
        app.finishOtherAndStartNewAc(mainClass, AdjustAc.class, bundle);
    }

    @Override
    protected int getRunModeVersion() {
        return Support.getDefaultType();
    }

    @Override
    protected void exitPage() {
        // supportBack comes only from the launch extras and picks the exit: a plain finish outside
        // the add flow, the adjust screen inside it.
        if (supportBack) {
            finish();
        } else {
            finishToAdjust();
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
        // Missing extras fall back to goods type 0 and false flags, which means no back, no skip
        // and Bluetooth not required.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        closeAcOnBleDisconnect = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack,supportSkip);
        wifiMac = intent.getStringExtra("intent_ac_key_wifi_mac");
    }

    @Override
    protected boolean isBleRequired() {
        return closeAcOnBleDisconnect;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;
    }
}
