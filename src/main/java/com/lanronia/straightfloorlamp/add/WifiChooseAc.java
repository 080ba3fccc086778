/*
 * Wi-Fi setup screen for the lamp, launched in two modes. startWithInfo continues pairing: back is
 * hidden, skip is shown, BLE is required and the Wi-Fi MAC from pairing is passed along.
 * startWithParams allows back, hides skip and does not require BLE. onBeforePermissionRequest
 * reads those flags back from the intent. exitPage then either just finishes or, in pairing mode,
 * closes Bluetooth and passes the main activity class, AdjustAc and an adjust Bundle to
 * finishOtherAndStartNewAc.
 */
package com.lanronia.straightfloorlamp.add;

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
import com.lanronia.straightfloorlamp.ConsV1;
import com.lanronia.straightfloorlamp.adjust.AdjustAc;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * Controls the back button and also picks the exit path: true only finishes, false goes
     * through finishAndOpenMain.
     */
    private boolean supportBack;
    /**
     * Read from the close-on-disconnect launch flag and returned as isBleRequired.
     */
    private boolean disconnectCloseAc;
    private int goodsType;
    private String wifiMac;

    public static void startWithInfo(Activity context, @NonNull AddInfo addInfo) {
        int[] range = Support.getSupportedModes();
        // range gives the first two values of Support.getSupportedModes as a pair. A null bundle
        // aborts the launch silently.
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", range[0], range[1], addInfo.versionHard, addInfo.versionSoft);
        if (bundle == null) {
            return;
        }
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        // Only this launch path passes the MAC, so after startWithParams the wifiMac field is
        // null.
        bundle.putString("intent_ac_key_wifi_mac", addInfo.wifiMac);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, true, bundle);
    }

    public static void startWithParams(Context context, int goodsType, String skuX, String device, String deviceName, String bleName, String bleAddress, String versionHard) {
        int[] range = Support.getSupportedModes();
        // The soft version is passed as an empty string here, unlike startWithInfo.
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(skuX, device, bleName, bleAddress, deviceName, "", range[0], range[1], versionHard, "");
        if (bundle == null) {
            return;
        }
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    private void finishAndOpenMain() {

        // Returns at once in the background, leaving Bluetooth open and the screen in place.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class clazz = Base2homeConfig.getConfig().getMainAcClass();
        // sku, device and the other identity fields come from the base activity; spec is empty and
        // topic null here.
        Bundle bundle = ConsV1.buildAdjustBundle(sku, device, "", goodsType, deviceName, bleName, bleAddress,  wifiMac, null, versionHard, versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(clazz, AdjustAc.class, bundle);
    }

    @Override
    protected int getRunModeVersion() {
        return Support.getPactVersion();
    }

    @Override
    protected void exitPage() {
        if (supportBack) {
            finish();
        } else {
            finishAndOpenMain();
        }
    }

    @Override
    protected void onSkipConfirmed() {
        // Skipping exits exactly as leaving the page does.
        this.exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        // Flags are read after the base setup. Missing extras default to 0 or false, which means
        // no back, no skip and BLE not required.
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        disconnectCloseAc = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack, supportSkip);
        wifiMac = intent.getStringExtra("intent_ac_key_wifi_mac");
    }

    @Override
    protected boolean isBleRequired() {
        // True only for the pairing launch, which sets the close-on-disconnect flag.
        return disconnectCloseAc;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }


    @Override
    protected boolean canGoBack() {
        // Uses the same flag as exitPage, so going back is allowed only in the startWithParams
        // mode.
        return supportBack;
    }
}
