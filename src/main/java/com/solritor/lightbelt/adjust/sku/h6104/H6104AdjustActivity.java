/*
 * Adjustment screen for this light model, built on DefWifiBleAdjustActivity. It supplies the
 * model's light info, BLE read manager and mode UI, and once the BLE read finishes it parses the
 * firmware version string to switch on DIY version 2 and timers. A CalibrationEvent makes it queue
 * a fresh mode read over BLE, and openSetting packs the device, topic and group details into a
 * Bundle for the settings screen.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.adjust.fuc.AbsBleReadManager;
import com.solritor.lightbelt.adjust.fuc.DefWifiBleAdjustActivity;
import com.solritor.lightbelt.adjust.fuc.IBleWifi;
import com.solritor.lightbelt.adjust.fuc.mode.AbsModeUI;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H6104AdjustActivity extends DefWifiBleAdjustActivity<H6104LightInfo> {
    /**
     * Set only by makeViewIds, when the version string parses and is recent enough; otherwise it
     * stays false.
     */
    private boolean firmwareSupported;

    @Override
    protected AbsBleReadManager<H6104LightInfo, IBleWifi> createBleReadManager(IBleWifi iBleWifi) {
        return new H6104BleReadManager(lightInfo, iBleWifi);
    }

    @Override
    protected AbsModeUI createModeUi() {
        return new H6104ModeUI(this, lightInfo);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onCalibrationEvent(CalibrationEvent event) {
        // The re-read is skipped once the activity is finishing or destroyed.
        if (!this.isFinishing() && !this.isDestroyed()) {
            // enqueue reports whether the BLE queue accepted the ModeController; the result is
            // only logged.
            boolean receive = BleSingleComm.getInstance().enqueue(new ModeController());
            LogInfra.Log.i(this.TAG, "重新读取模式 = " + receive);
        }
    }

    @Override
    protected void initDevice(Intent intent, String SOURCE) {
        lightInfo = new H6104LightInfo(SOURCE);
    }

    @Override
    protected void openSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", lightInfo.deviceId);
        bundle.putString("intent_ac_key_device_uuid", lightInfo.deviceSku);
        bundle.putString("intent_ac_key_device_name", lightInfo.deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", lightInfo.deviceType);
        // Uses the activity's deviceTopic when set and otherwise falls back to whatever topic the
        // Wi-Fi read manager holds, which can still be null if no lookup has finished.
        bundle.putString("intent_ac_key_device_topic", TextUtils.isEmpty(deviceTopic) ? wifiReadManager.getTopic() : deviceTopic);
        bundle.putString("intent_ac_key_wifi_name", lightInfo.wifiName);
        Group group = GroupListManager.INSTANCE.findGroupByDevice(lightInfo.deviceId, lightInfo.deviceSku);
        // The group keys are written only when the device belongs to a group, so the receiver has
        // to check this boolean before reading them.
        boolean hadBelongGroup = group != null;
        bundle.putBoolean("intent_ac_key_had_belong_group", hadBelongGroup);
        if (hadBelongGroup) {
            bundle.putString("intent_ac_key_group_sku", group.sku);
            bundle.putString("intent_ac_key_group_device", group.device);
            bundle.putString("intent_ac_key_group_name", group.deviceName);
        }

        bundle.putString("intent_ac_key_device_version", lightInfo.deviceAlias);
        JumpUtil.jumpWithBundle(this, H6104SettingActivity.class, false, bundle);
    }

    @Override
    protected boolean isTimerSupported() {
        // Timers are offered when the firmware check passed or when the device has already
        // reported timer data.
        return this.firmwareSupported || lightInfo.timerInfo != null;
    }

    @Override
    public void onReadOver() {
        // Runs before super.onReadOver(), so diyUi and firmwareSupported are already updated when
        // the base class carries on.
        this.makeViewIds();
        super.onReadOver();
    }

    // Firmware version 1.01.35 and newer (dots stripped) enables the extra feature.
    private void makeViewIds() {
        try {
            String clearedVersion = ((H6104LightInfo) lightInfo).deviceAlias.replace(".", "");
            // Example: "1.01.35" becomes "10135" and passes the check, while "1.01.34" gives 10134
            // and changes nothing. A null or non-numeric alias throws, the exception is caught,
            // and all settings stay unchanged.
            int iversion = Integer.parseInt(clearedVersion);
            if (iversion >= 10135) {
                this.diyUi.setVersion(2);
                this.diyUi.setSupported(true);
                this.firmwareSupported = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected boolean isVersionCheckEnabled() {
        return false;
    }
}
