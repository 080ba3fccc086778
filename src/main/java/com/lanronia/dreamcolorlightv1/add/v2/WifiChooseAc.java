/*
 * Wi-Fi setup screen built on AbsBleWifiChooseActivity, with two entry points that differ in their
 * flags. launchWithAddInfo, used by the add flow, turns BLE-required and skip on and back off,
 * while launch does the reverse and passes an empty soft version. onBeforePermissionRequest reads
 * the flags back from the intent. Leaving the screen either finishes it or closes Bluetooth and
 * opens AdjustAcV2 above the main activity class.
 */
package com.lanronia.dreamcolorlightv1.add.v2;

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
import com.lanronia.dreamcolorlightv1.adjust.AdjustAcV2;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * Read from the intent extra; it picks the run mode level and is passed on to the adjust
     * screen.
     */
    private int goodsType;
    /**
     * Only launchWithAddInfo sets this true, and isBleRequired returns it.
     */
    private boolean disconnectCloseAc;
    /**
     * When true, leaving just finishes this screen; otherwise exitPage goes to jumpToAdjust.
     */
    private boolean supportBack;

    public static void launchWithAddInfo(Activity activity, @NonNull AddInfoV2 addInfo) {
        // The first two entries of the supported flags fill the two version slots of the launch
        // bundle, so the array needs at least two entries.
        int[] versions = Support.getSupportedFlags(addInfo.goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName,
                addInfo.bleAddress, addInfo.deviceName, "", versions[0], versions[1], addInfo.versionHard, addInfo.versionSoft);
        // A null bundle from the base class cancels the launch without opening anything.
        if (bundle == null) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, true, bundle);
    }

    public static void launch(Context context, int goodsType, String sku, String device, String deviceName, String bleDeviceName, String bleDeviceAddress, String versionHard) {
        int[] versions = Support.getSupportedFlags(goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, bleDeviceName,
                bleDeviceAddress, deviceName, "", versions[0], versions[1], versionHard, "");
        if (bundle == null) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    private void jumpToAdjust() {
        BaseApplication baseApplication = BaseApplication.getBaseApplication();
        // While the app is in the background nothing happens and this screen stays open.
        if (baseApplication.isInBackground()) return;
        // Ends the heartbeat and closes Bluetooth before switching screens, so the BLE session
        // ends with this page.
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", sku);
        bundle.putString("intent_ac_adjust_device", device);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_deviceName", deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", bleAddress);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putString("intent_ac_adjust_versionHard", versionHard);
        bundle.putString("intent_ac_adjust_versionSoft", versionSoft);
        // Finishes other activities and opens AdjustAcV2 over the main activity class taken from
        // the config.
        baseApplication.finishOtherAndStartNewAc(mainAcClass, AdjustAcV2.class, bundle);
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected int getRunModeVersion() {
        return Support.getDefaultLevel(goodsType, sku);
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
    protected void exitPage() {
        if (supportBack) {
            finish();
        } else
            jumpToAdjust();
    }

    @Override
    protected void onSkipConfirmed() {
        exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // When an extra is missing, goodsType becomes 0 and every flag becomes false, so the
        // screen would neither go back nor require BLE.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        disconnectCloseAc = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        // Back and skip are shown according to the flags read just above.
        setBackAndSkipVisible(supportBack, supportSkip);
    }
}
