/*
 * Shows a Wi-Fi selection page for this lamp in one of two modes and decides how the page is left.
 * Both launchers pack the ExtInfo fields into the base bundle and tag it with a mode number.
 * onBeforePermissionRequest reads that number back and sets the back, skip and BLE flags.
 * canGoBack, isBleRequired and exitPage consult those flags later. Mode 1 leaves by rebuilding the
 * task onto the main page with the adjust page, and mode 2 simply finishes.
 */
package com.lanronia.hollowlamp.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.hollowlamp.adjust.AdjustAcV1;
import com.lanronia.hollowlamp.ble.Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * True only in mode 1 and reported through isBleRequired; it is set in
     * onBeforePermissionRequest, before any permission request runs.
     */
    private boolean isDisconnectCloseAc;
    private boolean isSupportBack;
    private ExtInfo extInfo;

    /**
     * Mode 1 entry: skip is shown, back is hidden, and leaving the page goes to the main page. The
     * SSID slot is passed as null here, where the V2 launcher passes an empty string.
     */
    public static void launchAddFlow(Context context, @NonNull ExtInfo extInfo) {
        Bundle bundle = buildLaunchBundle(extInfo.sku, extInfo.device, extInfo.bleName, extInfo.bleAddress, extInfo.deviceName,
                null, extInfo.wifiSsidInputLimit, extInfo.wifiPasswordInputLimit,
                extInfo.versionHard, extInfo.versionSoft);
        // If buildLaunchBundle returns null, no page is opened.
        if (bundle == null) {
            return;
        }
        // onBeforePermissionRequest reads the mode back under this key, so the two spellings must
        // stay identical.
        bundle.putInt("intent_ac_2_wifi_choose_type", 1);
        // The whole ExtInfo also travels in the bundle so that goToMainAc can forward it to the
        // adjust page.
        bundle.putParcelable("intent_ac_ext_info", extInfo);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, bundle);
    }

    /**
     * Mode 2 entry: back is shown, skip is hidden, and exitPage only finishes this activity.
     */
    public static void launchSupportBackFlow(Context context, @NonNull ExtInfo extInfo) {
        Bundle bundle = buildLaunchBundle(extInfo.sku, extInfo.device, extInfo.bleName, extInfo.bleAddress, extInfo.deviceName,
                null, extInfo.wifiSsidInputLimit, extInfo.wifiPasswordInputLimit,
                extInfo.versionHard, extInfo.versionSoft);
        if (bundle == null) {
            return;
        }
        bundle.putInt("intent_ac_2_wifi_choose_type", 2);
        bundle.putParcelable("intent_ac_ext_info", extInfo);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, bundle);
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        extInfo = intent.getParcelableExtra("intent_ac_ext_info");
        boolean isSupportSkip;

        // A missing extra defaults to 1, so any value other than 2 (for example 0 or 3) takes the
        // add-flow branch.
        int type = intent.getIntExtra("intent_ac_2_wifi_choose_type", 1);
        if (type == 2) {
            isSupportSkip = false;
            isSupportBack = true;
            isDisconnectCloseAc = false;
        } else {
            isSupportSkip = true;
            isSupportBack = false;
            isDisconnectCloseAc = true;
        }
        // Skip visibility is not kept in a field because only the back flag is consulted later.
        setBackAndSkipVisible(isSupportBack, isSupportSkip);
    }

    @Override
    protected boolean isBleRequired() {
        return isDisconnectCloseAc;
    }

    @Override
    protected void exitPage() {
        if (isSupportBack) {
            finish();
        } else {
            goToMainAc();
        }
    }

    @Override
    protected void onSkipConfirmed() {
        // Skipping leaves the page the same way as exiting, so in mode 1 it also lands on the main
        // page.
        exitPage();
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected boolean canGoBack() {
        return isSupportBack;
    }

    @Override
    protected int getRunModeVersion() {
        // The run-mode version is the constant 1 here, while WifiChooseAcV2 gets it from Support.
        return 1;
    }

    private void goToMainAc() {
        // No page switch while the app is in the background
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // The heartbeat is stopped and Bluetooth is closed before the new activities start.
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_ext_info", extInfo);
        // Marks the launch source for the adjust page with the value 2.
        bundle.putInt("intent_ac_key_from_type", 2);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV1.class, bundle);
    }
}
