/*
 * Wi-Fi selection screen for the add flow, opened in one of three modes by the static launchers.
 * The launchers build the same bundle and differ only in the type int they store.
 * `onBeforePermissionRequest` reads that type and `AddInfo` back. The type then decides back and
 * skip visibility, whether Bluetooth is required, and where `exitPage` goes. Only normal mode
 * continues the add flow: to calibration when Wi-Fi connected, otherwise to the main screen with
 * `AdjustAcV1` after closing Bluetooth.
 */
package com.lanronia.pact_tvlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.pact_tvlightv2.ConsV1;
import com.lanronia.pact_tvlightv2.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * Stays -1 until `onBeforePermissionRequest` reads the extra. At -1 none of the type checks
     * match, and `exitPage` falls to its error log.
     */
    private int wifiSettingType = -1;
    private static final int TYPE_NORMAL = 100;
    private static final int TYPE_RES = 101;
    private static final int TYPE_ON_BOARD = 102;
    /**
     * Captured once from the type, and returned by `isBleRequired`.
     */
    private boolean isNormalMode;

    private boolean isTypeNormal() {
        return wifiSettingType == TYPE_NORMAL;
    }

    private boolean isType102() {
        return wifiSettingType == TYPE_ON_BOARD;
    }

    private boolean isType101() {
        return wifiSettingType == TYPE_RES;
    }

    private AddInfo addInfo;


    public static void launchNormal(Context context, @NonNull AddInfo addInfo) {
        // The first two entries of the returned array are passed as the range bounds, so it must
        // have at least two elements.
        int[] temperatureRange = Support.getTemperatureRange(addInfo.goodsType);

        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", temperatureRange[0], temperatureRange[1], addInfo.versionHard, addInfo.versionSoft);
        // A null bundle ends the launch silently; no screen opens.
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", TYPE_NORMAL);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    public static void launchType102(Context context, @NonNull AddInfo addInfo) {
        int[] temperatureRange = Support.getTemperatureRange(addInfo.goodsType);

        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", temperatureRange[0], temperatureRange[1], addInfo.versionHard, addInfo.versionSoft);
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", TYPE_ON_BOARD);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    public static void launchType101(Context context, @NonNull AddInfo addInfo) {
        int[] temperatureRange = Support.getTemperatureRange(addInfo.goodsType);

        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", temperatureRange[0], temperatureRange[1], addInfo.versionHard, addInfo.versionSoft);
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", TYPE_RES);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    private void goToMainAc() {
        // In the background it returns before touching Bluetooth, so the connection is left open
        // and no screen changes.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // Closes the Bluetooth link before leaving, since the main and adjust screens are opened
        // without it.
        Ble.sharedInstance.stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class<?> mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = ConsV1.createAdjustBundle(this.addInfo.sku, this.addInfo.device, "", this.addInfo.goodsType, this.addInfo.deviceName, this.addInfo.bleName, this.addInfo.bleAddress, this.addInfo.wifiMac, this.addInfo.topic, this.addInfo.versionHard, this.addInfo.versionSoft);
        // Finishes the other activities, then opens the configured main activity and `AdjustAcV1`
        // with the adjust bundle.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV1.class, bundle);
    }

    private void goToCalibration() {
        // Only reached from the normal-mode branch of `exitPage`, so the type passed on is
        // `TYPE_NORMAL`.
        CalibrationPreAc.start(this, addInfo, wifiSettingType);
        finish();
    }

    @Override
    protected int getRunModeVersion() {
        // `sku` here is the inherited field, not `addInfo.sku`.
        return Support.getSkuType(addInfo.goodsType, sku);
    }

    @Override
    protected void exitPage() {
        LogInfra.Log.i(tag, "toCloseAc wifiSettingType = " + wifiSettingType + "---setWifiSuc:" + wifiConnected);
        // In normal mode, a connected Wi-Fi leads to calibration and a failed one leads to the
        // main screen. The other two modes simply close this screen.
        if (isTypeNormal()) {
            if (wifiConnected) {
                goToCalibration();
            } else {
                goToMainAc();
            }
        } else if (isType101()) {
            finish();
        } else if (isType102()) {
            finish();
        } else {
            LogInfra.Log.e(tag, "wifiSettingType = " + wifiSettingType + " ； 参数传递错误");
        }
    }

    @Override
    protected void onSkipConfirmed() {
        // Skipping goes to the main screen whether or not Wi-Fi was set.
        goToMainAc();
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // A missing type extra defaults to normal mode, not -1.
        this.wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", TYPE_NORMAL);
        this.addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        LogInfra.Log.i(tag, "wifiSettingType = " + wifiSettingType);
        this.isNormalMode = isTypeNormal();
        // Non-normal modes pass true as the first flag and false as the second; normal mode passes
        // the reverse.
        setBackAndSkipVisible(!isTypeNormal(), isTypeNormal());
    }

    @Override
    protected boolean isBleRequired() {
        return isNormalMode;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.sharedInstance;
    }

    @Override
    protected boolean canGoBack() {
        // Normal mode blocks going back, which fits the flags set in `onBeforePermissionRequest`.
        return !isTypeNormal();
    }
}
