/*
 * Runs the Wi-Fi selection step for a TV light in one of three modes chosen by an integer extra:
 * calibration (100), check-camera (101) or Wi-Fi only (102). Each static starter builds the launch
 * bundle with the segment range for the goods type, attaches the AddInfoV1 and the mode, and opens
 * this activity. On start, the mode and AddInfoV1 are read back from the intent. The mode then
 * decides whether BLE is required, which header buttons show, whether back is allowed and where
 * exitPage leads.
 */
package com.lanronia.pact_tvlightv4.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.pact_tvlightv4.ConsV1;
import com.lanronia.pact_tvlightv4.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {


    /**
     * Mode code. It stays -1 until onBeforePermissionRequest reads it, and a missing extra becomes
     * 100 (calibration).
     */
    private int wifiSettingType = -1;
    /**
     * Copied from the mode once in onBeforePermissionRequest and returned by isBleRequired.
     */
    private boolean calibrating;
    /**
     * Device details carried through the intent. getRunModeVersion and both jump methods
     * dereference it, so it must have been read first.
     */
    private AddInfoV1 addInfo;

    private boolean isCalibrationType() {
        return wifiSettingType == 100;
    }

    private boolean isWifiOnlyType() {
        return wifiSettingType == 102;
    }

    private boolean isCheckCameraType() {
        return wifiSettingType == 101;
    }

    /**
     * Starts in calibration mode. The range comes from Support.getSegmentRange and its first two
     * elements are passed on. If the base builder returns null, nothing is launched.
     */
    public static void startCalibrationWifi(Context from, @NonNull AddInfoV1 addInfo) {
        int[] range = Support.getSegmentRange(addInfo.goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku,
                addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", range[0], range[1], addInfo.versionHard, addInfo.versionSoft);
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", 100);
        JumpUtil.jump(from, WifiChooseAc.class, bundle);
    }

    /**
     * Same launch as startCalibrationWifi but tagged with mode 102, so exitPage just finishes and
     * BLE is not required.
     */
    public static void startWifiOnly(Context from, @NonNull AddInfoV1 addInfo) {
        int[] range = Support.getSegmentRange(addInfo.goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku,
                addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", range[0], range[1], addInfo.versionHard, addInfo.versionSoft);
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", 102);
        JumpUtil.jump(from, WifiChooseAc.class, bundle);
    }
    /**
     * Same launch with mode 101; exitPage also just finishes in this mode.
     */
    public static void startWifiWithCheckCamera(Context from, @NonNull AddInfoV1 addInfo) {
        int[] range = Support.getSegmentRange(addInfo.goodsType);
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(addInfo.sku,
                addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", range[0], range[1], addInfo.versionHard, addInfo.versionSoft);
        if (bundle == null) {
            return;
        }
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", 101);
        JumpUtil.jump(from, WifiChooseAc.class, bundle);
    }
    /**
     * Looks up the run-mode value from the goods type and sku, so it relies on addInfo already
     * being read from the intent.
     */
    @Override
    protected int getRunModeVersion() {
        return Support.getDefaultValue(addInfo.goodsType, this.sku);
    }

    /**
     * Calibration mode branches on wifiConnected: a connected device goes on to calibration,
     * otherwise the user goes to the adjust page. Modes 101 and 102 close the page, and any other
     * code only logs and leaves the page open.
     */
    @Override
    protected void exitPage() {
        LogInfra.Log.i(tag, "toCloseAc wifiSettingType = " + wifiSettingType + "---setWifiSuc:" + wifiConnected);
        if (this.isCalibrationType()) {
            if (this.wifiConnected) {
                jumpToCalibration();
            } else {
                jumpToAdjustAc();
            }
        } else if (this.isCheckCameraType()) {
            finish();
        } else if (this.isWifiOnlyType()) {
            finish();
        } else {
            LogInfra.Log.e(tag, "wifiSettingType = " + wifiSettingType + " ； 参数传递错误");
        }
    }

    /**
     * Skipping Wi-Fi setup takes the user straight to the adjust page.
     */
    @Override
    protected void onSkipConfirmed() {
        jumpToAdjustAc();
    }

    /**
     * Base setup runs first, then the mode and device info are read before anything that depends
     * on them.
     */
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();

        Intent intent = getIntent();
        this.wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", 100);
        this.addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");

        LogInfra.Log.i(tag, "wifiSettingType = " + wifiSettingType);

        this.calibrating = this.isCalibrationType();

        // The two flags are always opposite: in calibration mode only the second is true,
        // otherwise only the first.
        setBackAndSkipVisible(!isCalibrationType(), isCalibrationType());
    }

    /**
     * Only calibration mode needs a BLE link; the other modes return false.
     */
    @Override
    protected boolean isBleRequired() {
        return this.calibrating;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }


    /* 回到调节页面 */
    private void jumpToAdjustAc() {
        // Navigation is dropped while the app is in the background, so the user stays on this
        // page.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // Stops the BLE heartbeat and closes the Bluetooth controller before the page stack is
        // replaced.
        Ble.instance.stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class main_ac_class = Base2homeConfig.getConfig().getMainAcClass();
        // The spec argument is passed empty; all other values come from addInfo.
        Bundle bundle = ConsV1.buildAdjustBundle(addInfo.sku,
                addInfo.device, "", addInfo.goodsType, addInfo.deviceName, addInfo.bleName, addInfo.bleAddress, addInfo.wifiMac, addInfo.topic,addInfo.versionHard,addInfo.versionSoft);
        // Finishes other activities and opens the adjust page on top of the configured main
        // activity.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(main_ac_class, AdjustAcV1.class, bundle);
    }

    /**
     * Hands the mode on to CalibrationPreAc and closes this page. This is reached only from the
     * calibration branch, so the mode is 100 here.
     */
    private void jumpToCalibration() {
        CalibrationPreAc.start(this, addInfo,wifiSettingType );
        finish();
    }

    @Override
    protected boolean canGoBack() {
        //校准过程中，不能返回到添加界面
        return !this.isCalibrationType();
    }

}
