/*
 * Runs the Wi-Fi selection page of device setup in one of three modes set by an integer in the
 * launch bundle: 100 from launchCalibration, 101 and 102 from their own launchers.
 * onBeforePermissionRequest reads the mode, versions and topic back into fields; the mode then
 * decides whether BLE is required, whether back is allowed and where exitPage goes. In mode 100 a
 * finished page moves on to calibration if Wi-Fi connected, otherwise to the main screen with the
 * adjust page; modes 101 and 102 just close.
 */
package com.lanronia.h6104.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.h6104.add.calibration.CalibrationPreAc;
import com.lanronia.h6104.adjust.AdjustAc;
import com.lanronia.h6104.ble.Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {
    /**
     * -1 until the intent is read, and also when the launcher left the extra out; exitPage then
     * only logs.
     */
    private int settingType = -1;
    private String deviceVersion;
    private boolean needCalibration;
    /**
     * launchCalibration puts no topic, so in mode 100 the intent read replaces this empty default
     * with null.
     */
    private String deviceTopic = "";
    private String hardVersion;

    private boolean isCalibrationType() {
        return settingType == 100;
    }

    private boolean isType102() {
        return settingType == 102;
    }

    private boolean isType101() {
        return settingType == 101;
    }

    /**
     * Unlike the other launchers it takes an Activity and goes through jumpWithBundle; the
     * versions are stored again under this page's own keys so onBeforePermissionRequest can read
     * them back.
     */
    public static void launchCalibration(Activity src, String sku, String device, String deviceName, String bleName, String bleAddress, int ssidMaxLength, int pwdMaxLength, String versionHard, String versionSoft) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, bleName, bleAddress, deviceName, "", ssidMaxLength, pwdMaxLength, versionHard, versionSoft);
        if (null == bundle) {
            return;
        }
        bundle.putString("intent_ac_key_version_hard", versionHard);
        bundle.putString("intent_ac_key_device_version", versionSoft);
        bundle.putInt("intent_ac_key_h6104_wifi_setting_type", 100);
        JumpUtil.jumpWithBundle(src, WifiChooseAc.class, true, bundle);
    }

    /**
     * Same as launchType101 apart from the mode value; both carry the topic.
     */
    public static void launchType102(Context src, String sku, String device, String deviceName, String bleName, String bleAddress, int ssidMaxLength, int pwdMaxLength, String versionHard, String versionSoft, String topic) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, bleName, bleAddress, deviceName, "", ssidMaxLength, pwdMaxLength, versionHard, versionSoft);
        if (null == bundle) {
            return;
        }
        bundle.putString("intent_ac_key_version_hard", versionHard);
        bundle.putString("intent_ac_key_device_version", versionSoft);
        bundle.putString("intent_ac_key_device_topic", topic);
        bundle.putInt("intent_ac_key_h6104_wifi_setting_type", 102);
        JumpUtil.jump(src, WifiChooseAc.class, bundle);
    }

    public static void launchType101(Context src, String sku, String device, String deviceName, String bleName, String bleAddress, int ssidMaxLength, int pwdMaxLength, String versionHard, String versionSoft, String topic) {
        Bundle bundle = AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, bleName, bleAddress, deviceName, "", ssidMaxLength, pwdMaxLength, versionHard, versionSoft);
        if (null == bundle) {
            return;
        }
        bundle.putString("intent_ac_key_version_hard", versionHard);
        bundle.putString("intent_ac_key_device_version", versionSoft);
        bundle.putString("intent_ac_key_device_topic", topic);
        bundle.putInt("intent_ac_key_h6104_wifi_setting_type", 101);
        JumpUtil.jump(src, WifiChooseAc.class, bundle);
    }

    @Override
    protected void exitPage() {
        LogInfra.Log.i(tag, "wifiSettingType = " + settingType);
        // wifiConnected comes from the base class and, only in mode 100, chooses calibration or
        // the main screen.
        if (isCalibrationType()) {
            //wifi已连接则进入校准流程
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
            LogInfra.Log.e(tag, "wifiSettingType = " + settingType + " ； 参数传递错误");
        }
    }


    @Override
    protected void onSkipConfirmed() {
        goToMainAc();
    }

    /**
     * needCalibration is set from isCalibrationType, so BLE is required only in mode 100.
     */
    @Override
    protected boolean isBleRequired() {
        return needCalibration;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }


    /**
     * Back is blocked only in mode 100, the one mode where skip is shown.
     */
    @Override
    protected boolean canGoBack() {
        return !isCalibrationType();
    }

    @Override
    protected void onBeforePermissionRequest() {
        // Every later check of the mode relies on settingType being read here.
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        settingType = intent.getIntExtra("intent_ac_key_h6104_wifi_setting_type", -1);
        hardVersion = intent.getStringExtra("intent_ac_key_version_hard");
        deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
        deviceTopic = intent.getStringExtra("intent_ac_key_device_topic");
        LogInfra.Log.i(tag, "wifiSettingType = " + settingType);
        needCalibration = isCalibrationType();
        // Back is visible in modes other than 100, skip only in mode 100.
        setBackAndSkipVisible(!isCalibrationType(), isCalibrationType());
    }


    private void goToCalibration() {
        // Passes settingType along, then finishes so this page is removed from the back stack.
        CalibrationPreAc.start(this, sku, device, deviceName, bleName, bleAddress, deviceTopic, settingType, deviceVersion, hardVersion);
        finish();
    }

    private void goToMainAc() {
        // BLE state is reset and Bluetooth closed before the device extras go to
        // finishOtherAndStartNewAc with the main activity class and AdjustAc.
        EventTabDefault.sendEventTabDefault();
        Ble.instance.reset();
        BleController.getInstance().closeBt();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bleAddress);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_ble_name", bleName);
        bundle.putString("intent_ac_key_device_topic", deviceTopic);
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAc.class, bundle);
    }

    @Override
    protected int getRunModeVersion() {
        return 0;
    }
}
