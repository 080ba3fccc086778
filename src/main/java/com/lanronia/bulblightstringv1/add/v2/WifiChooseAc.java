/*
 * Wi-Fi setup screen reached two ways: launch from the add flow, and launchFromDevice from an
 * existing device. The three boolean extras and the goods type they put in the bundle are read
 * back in onBeforePermissionRequest. They decide whether back and skip are shown and whether BLE
 * is required. They also decide whether leaving simply finishes this screen or returns to the main
 * screen with the device page opened.
 */
package com.lanronia.bulblightstringv1.add.v2;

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
import com.lanronia.bulblightstringv1.adjust.AdjustAcV2;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    private int goodsType;
    private boolean closeBleOnDisconnect;
    private boolean supportBack;

    public static void launch(Activity context, @NonNull AddInfoV2 addInfo) {
        int[] iconSize = Support.getIconSize(addInfo.goodsType);
        Bundle bundle = buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", iconSize[0], iconSize[1], addInfo.versionHard, addInfo.versionSoft);
        // A null bundle from buildLaunchBundle ends the launch quietly, with no screen opened.
        if (bundle == null) {
            return;
        }
        // Add flow: BLE is required, back is hidden, skip is offered, and leaving goes through
        // finishToMain.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, true, bundle);
    }

    public static void launchFromDevice(Context mContext, int goodsType, String sku, String device, String deviceName,
                                        String bleName, String bleAddress,
                                        String hardVersion) {
        int[] iconSize = Support.getIconSize(goodsType);
        // Unlike launch, no software version is passed here, only an empty string.
        Bundle bundle = buildLaunchBundle(sku, device, bleName, bleAddress, deviceName, "", iconSize[0], iconSize[1], hardVersion, "");
        if (bundle == null) {
            return;
        }
        // From an existing device: BLE is not required, back is allowed, skip is hidden, and
        // leaving just finishes this screen.
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);

        JumpUtil.jump(mContext, WifiChooseAc.class, bundle);
    }

    @Override
    protected int getRunModeVersion() {
        return Support.getDefaultValue(goodsType, sku);
    }

    /**
     * supportBack is false in the add flow, so exiting there goes through finishToMain.
     */
    @Override
    protected void exitPage() {
        if (supportBack) {
            finish();
        } else {
            finishToMain();
        }
    }

    private void finishToMain() {
        // Returns at once when the app is in the background, so nothing is closed and no screen
        // starts.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // The BLE link is shut down and the default tab event is sent before the main activity and
        // AdjustAcV2 start with this device's fields in the bundle.
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainActivity = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", this.sku);
        bundle.putString("intent_ac_adjust_device", this.device);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", this.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", this.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", this.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", this.bleName);
        bundle.putString("intent_ac_adjust_version_hard", this.versionHard);
        bundle.putString("intent_ac_adjust_version_soft", this.versionSoft);

        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainActivity, AdjustAcV2.class,
                bundle);
    }

    @Override
    protected void onSkipConfirmed() {
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // Missing extras default to 0 or false, which means no BLE requirement, no back button and
        // no skip.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        closeBleOnDisconnect = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack, supportSkip);
    }

    @Override
    protected boolean isBleRequired() {
        return closeBleOnDisconnect;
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
