/*
 * Wi-Fi selection page for the BLE light, with two launch paths. startFromAddInfo comes from the
 * add flow: BLE is required, skip is shown, back is hidden, and leaving goes to the main page and
 * then AdjustAc. startWithDeviceParams serves an already known device: BLE is not required, back
 * is shown, and leaving just finishes the page. Both put the mode range from Support and the goods
 * type into the base launch bundle, and onBeforePermissionRequest reads these back into fields.
 */
package com.lanronia.homelightv1.add;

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
import com.lanronia.homelightv1.ConsV1;
import com.lanronia.homelightv1.adjust.AdjustAc;
import com.lanronia.homelightv1.ble.Ble;
import com.lanronia.homelightv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * Read from the intent, defaulting to 0 if it is missing, and used to look up the run mode
     * version.
     */
    private int goodsType;
    /**
     * True only on the add path; isBleRequired returns it.
     */
    private boolean disconnectCloseAc;

    /**
     * Decides whether back is shown and whether exitPage only finishes or goes on to the main
     * page.
     */
    private boolean supportBack;
    private String wifiMac;

    @Override
    protected void onBeforePermissionRequest() {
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
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected int getRunModeVersion() {
        return Support.getRunModeVersion(goodsType, sku);
    }

    public static void startWithDeviceParams(Context context, int goodsType, String sku, String deviceId,
                                             String deviceName, String bleDeviceName, String bleTag, String deviceVersion) {
        // The first two entries of the range go into the launch bundle.
        int[] ints = Support.getModeRange(goodsType);
        // No soft version is known on this path, so an empty string is passed, and deviceVersion
        // takes the slot that the add path fills with the hard version.
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(
                sku, deviceId, bleDeviceName, bleTag, deviceName, "",
                ints[0], ints[1], deviceVersion, ""
        );
        // A null bundle cancels the launch without any message.
        if (bundle == null) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    public static void startFromAddInfo(Activity context, @NonNull AddInfo addInfo) {
        int[] ints = Support.getModeRange(addInfo.goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(
                addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "",
                ints[0], ints[1], addInfo.hardVersion, addInfo.softVersion
        );
        if (bundle == null) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        // Only the add path passes a Wi-Fi MAC; on the other path, wifiMac reads as null.
        bundle.putString("intent_ac_key_wifi_mac", addInfo.wifiMac);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, true, bundle);
    }

    @Override
    protected void exitPage() {
        if (supportBack) {
            finish();
        } else {
            finishAndGoMain();
        }
    }

    private void finishAndGoMain() {
        // While the app is in the background, nothing happens: the page stays open and BLE stays
        // connected.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            // Do not open the next page while the app is in the background
            return;
        }
        // BLE is shut down before the main page and AdjustAc are started.
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class<?> mainAcClass = Base2homeConfig.getConfig().getMainAcClass();

        // wifiMac comes from the intent, and the other values are inherited fields.
        Bundle b = ConsV1.buildAdjustBundle(sku, device, "", goodsType, deviceName, bleName, bleAddress, wifiMac, null, versionHard, versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAc.class, b);
    }

    @Override
    protected boolean isBleRequired() {
        return disconnectCloseAc;
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;
    }

    @Override
    protected void onSkipConfirmed() {
        // Skip takes the same exit as back, so it either finishes or goes to the main page
        // depending on supportBack.
        exitPage();
    }
}
