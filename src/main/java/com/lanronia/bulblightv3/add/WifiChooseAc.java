/*
 * Wi-Fi selection screen for the bulb, reached two ways: startWithInfo from the add flow and
 * startWithArgs with explicit arguments. Both build the base launch bundle with the goods type's
 * scene range and add flags. onBeforePermissionRequest reads these flags back into fields. The
 * fields then decide whether BLE is required, whether back and skip show, and where exitPage goes.
 */
package com.lanronia.bulblightv3.add;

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
import com.lanronia.bulblightv3.ConsV1;
import com.lanronia.bulblightv3.adjust.AdjustAc;
import com.lanronia.bulblightv3.ble.Ble;
import com.lanronia.bulblightv3.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * These four fields are filled in onBeforePermissionRequest and hold 0, false, false and null
     * until then or when an extra is absent.
     */
    private int goodsType;
    private boolean closeOnBleDisconnect;
    private boolean supportBack;
    private String wifiMac;

    public static void startWithInfo(Activity activity, @NonNull AddInfo addInfo) {
        // Elements 0 and 1 of the scene range become the two range arguments of the base launch
        // bundle.
        int[] range = Support.getSceneRange(addInfo.goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", range[0], range[1], addInfo.versionHard, addInfo.versionSoft);
        // A null bundle from the base builder cancels the launch with no message.
        if(bundle==null){
            return;
        }
        // Add-flow launch: close on BLE disconnect, no back, skip allowed, and the Wi-Fi MAC read
        // during connect is passed on.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_key_wifi_mac", addInfo.wifiMac);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, true, bundle);
    }

    public static void startWithArgs(Context context, int goodsType, String sku, String device, String deviceName, String bleName, String bleAddress, String hardVersion, String softVersion) {
        int[] range = Support.getSceneRange(goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, bleName, bleAddress, deviceName, "", range[0], range[1], hardVersion, softVersion);
        if(bundle==null){
            return;
        }
        // Other launch: stays open on BLE disconnect, back allowed, no skip, and no Wi-Fi MAC
        // extra, so wifiMac stays null.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    @Override
    protected int getRunModeVersion() {
        // Uses the goodsType field read from the intent, so it depends on
        // onBeforePermissionRequest having run.
        return Support.checkWifiRunModeVersion(goodsType, sku);
    }

    @Override
    protected boolean isBleRequired() {
        // BLE is required exactly when the screen closes on disconnect, which only the add-flow
        // launch sets.
        return closeOnBleDisconnect;
    }

    private void finishToMain() {
        // With the app in the background nothing is torn down or started.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // BLE is shut down before the main screen and AdjustAc are started; the bundle gets an
        // empty device type and a null topic.
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = ConsV1.createBundle(sku, device, "", goodsType, deviceName, bleName, bleAddress, wifiMac, null, versionHard, versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAc.class, bundle);
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }


    @Override
    protected void exitPage() {
        // Add-flow launches, where supportBack is false, go to the main screen with AdjustAc;
        // other launches just finish.
        if (supportBack) {
            finish();
        } else {
            finishToMain();
        }
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;
    }

    @Override
    protected void onSkipConfirmed() {
        // Confirming skip behaves exactly like leaving the page.
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        // The base setup runs before these extras are read.
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        closeOnBleDisconnect = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        // Visibility follows the launch flags: the add flow shows only skip, the other launch
        // shows only back.
        setBackAndSkipVisible(supportBack, supportSkip);
        wifiMac = intent.getStringExtra("intent_ac_key_wifi_mac");
    }

}
