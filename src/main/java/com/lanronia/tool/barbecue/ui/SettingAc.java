/*
 * Drives the settings screen for one barbecue thermometer, identified by sku and device id, on top
 * of the shared settings base activity. start packs the unit, firmware version and version-check
 * result into extras, parseIntent reads them back, and onCreate shows them together with the
 * per-device alarm switches. Bus events handled on the main thread then refresh firmware, hardware
 * and unit state; a unit change is sent over Bluetooth and applied only when the device confirms
 * it. A successful unbind clears every stored record for the device and returns to the main
 * activity.
 */
package com.lanronia.tool.barbecue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.ble.BleSingleComm;
import com.lanronia.tool.barbecue.ble.controller.TemperatureUnitController;
import com.lanronia.tool.barbecue.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.tool.barbecue.config.LastDeviceDataConfig;
import com.lanronia.tool.barbecue.config.PresetHistoryConfigNew;
import com.lanronia.tool.barbecue.config.TemDataCacheConfig;
import com.lanronia.tool.barbecue.event.ConnectDeviceEvent;
import com.lanronia.tool.barbecue.event.EventHwVersion;
import com.lanronia.tool.barbecue.event.EventTemperatureUnit;
import com.lanronia.tool.barbecue.event.EventVersion;
import com.lanronia.tool.barbecue.event.UpdateEvent;
import com.lanronia.tool.barbecue.model.DeviceSettings;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.ui.ac.AbsBbqSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsBbqSettingAc {
    /**
     * Latest version-check result, from the launching intent or a VersionUIEvent; null means no
     * update is offered.
     */
    private CheckVersion checkVersion;
    /**
     * Firmware version shown in the info row; null or empty hides it.
     */
    private String firmwareVersion;
    /**
     * Unit currently reported by the device; Fahrenheit until the intent or an
     * EventTemperatureUnit replaces it.
     */
    private TemperatureUnitType temperatureUnit = TemperatureUnitType.Fahrenheit;

    /**
     * 解绑监听回调
     */
    @Override
    public void onUnbindSuc(String sku, String device, String messageId) {
        // Runs after the unbind succeeds; messageId is shown as a toast before the local cleanup.
        deleteDevice(messageId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent event) {
        this.checkVersion = event.version;
        // The refresh reuses the stored firmware and hardware versions, so only the update
        // indicator can change here.
        updateInfoView(!TextUtils.isEmpty(firmwareVersion), firmwareVersion, hasNewVersion(), hardVersion);
    }

    @Override
    protected void parseIntent(Intent intent) {
        firmwareVersion = intent.getStringExtra("intent_ac_key_version_soft");
        int temperatureUnitType = intent.getIntExtra("intent_ac_key_unit_type", 0);
        // The extra holds an enum ordinal. A missing extra gives 0, the first declared constant,
        // and a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        temperatureUnit = TemperatureUnitType.values()[temperatureUnitType];
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_checkVersion");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarbecuerAlarmSwitchConfig barbecuerAlarmSwitchConfig = BarbecuerAlarmSwitchConfig.read();
        // Alarm switches are looked up by device key, so each device keeps its own sound and flash
        // settings.
        updateVoiceVibrationState(barbecuerAlarmSwitchConfig.noticOpen(deviceKey()), barbecuerAlarmSwitchConfig.flackerOpen(deviceKey()));
        updateInfoView(!TextUtils.isEmpty(firmwareVersion), firmwareVersion, hasNewVersion(), hardVersion);
        // The first argument is the live connection state and the second is whether the unit is
        // Fahrenheit.
        updateUnitState(BleController.getInstance().isConnected(), temperatureUnit == TemperatureUnitType.Fahrenheit);
    }

    @Override
    protected void showUpdateDialog() {
        // Upgrading needs a live link, so without one the user only gets a toast; with a link but
        // no pending update the tap does nothing.
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        if (hasNewVersion()) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_ac_key_device_name", deviceName);
            bundle.putString("intent_ac_key_firmware", firmwareVersion);
            bundle.putSerializable(CheckVersion.class.getName(), checkVersion);
            JumpUtil.jumpWithBundle(SettingAc.this, H5055FirmwareUpgradeActivity.class, bundle);
        }
    }


    @Override
    protected void toggleVibration() {
        BarbecuerAlarmSwitchConfig barbecuerAlarmSwitchConfig = BarbecuerAlarmSwitchConfig.read();
        boolean noticOpen = barbecuerAlarmSwitchConfig.noticOpen(deviceKey());
        boolean flackerOpen = barbecuerAlarmSwitchConfig.flackerOpen(deviceKey());
        // The screen is updated before the flipped value is stored, and both use the value read
        // above, so each tap flips it exactly once. For example, flacker on becomes off both in
        // the UI and in the config.
        updateVoiceVibrationState(noticOpen, !flackerOpen);
        barbecuerAlarmSwitchConfig.flackerSwitch(deviceKey(), !flackerOpen);
    }

    @Override
    protected void toggleVoice() {
        BarbecuerAlarmSwitchConfig barbecuerAlarmSwitchConfig = BarbecuerAlarmSwitchConfig.read();
        boolean noticOpen = barbecuerAlarmSwitchConfig.noticOpen(deviceKey());
        boolean flackerOpen = barbecuerAlarmSwitchConfig.flackerOpen(deviceKey());
        updateVoiceVibrationState(!noticOpen, flackerOpen);
        barbecuerAlarmSwitchConfig.noticSwitch(deviceKey(), !noticOpen);
    }

    @Override
    protected void toggleTempUnit() {
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        // The loading indicator stays up until an EventTemperatureUnit arrives, which dismisses it
        // whether or not the change succeeded.
        showLoading();
        // Requests the opposite of the current unit: Celsius asks for Fahrenheit and any other
        // value asks for Celsius. temperatureUnit itself is not changed here.
        TemperatureUnitController temperatureUnitController = new TemperatureUnitController(temperatureUnit == TemperatureUnitType.Celsius ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius);
        BleSingleComm.getInstance().send(temperatureUnitController);
    }

    /**
     * 更新设备名称
     */
    @Override
    protected void sendDeviceNameUpdate(String name) {
        // Signed-in users go through the base class; otherwise the name is written into the
        // offline device list kept on the phone.
        if (AccountConfig.read().isHadToken()) {//用户已经登录
            super.sendDeviceNameUpdate(name);
        } else {//用户没有登录
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            AbsDevice device = config.getDevices(sku, deviceId);
            if (device != null) {
                device.setDeviceName(name);
                DeviceExtMode deviceExtMode = device.getDeviceExt();
                String deviceSettingsJson = deviceExtMode.getDeviceSettings();
                // The name is stored both on the device and inside its settings JSON, which is
                // parsed, edited and written back.
                DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
                if (deviceSettings != null) {
                    deviceSettings.deviceName = name;
                    deviceSettingsJson = JsonUtil.toJson(deviceSettings);
                    deviceExtMode.setDeviceSettings(deviceSettingsJson);
                } else {
                    // A settings JSON that cannot be parsed stops here, before the device is saved
                    // and before onDeviceNameUpdated. The stored name stays unchanged and the
                    // screen is not told of a new name.
                    LogInfra.Log.e(TAG, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                    return;
                }
                // The edited device goes back through addOfflineDevice on a freshly read config;
                // deviceName and the screen change only after that.
                OfflineDeviceListConfig.read().addOfflineDevice(device);
                deviceName = name;
                onDeviceNameUpdated();
            } else {
                LogInfra.Log.e(TAG, "未找到对应的设备信息");
            }
        }

    }

    private String deviceKey() {
        // Key shared by the alarm-switch, last-device and preset-history records; for example, sku
        // "S1" and deviceId "D9" give "S1_D9".
        return sku + "_" + deviceId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemperatureUnit(EventTemperatureUnit eventTemperatureUnit) {
        // Loading is dismissed first so that a failed change still releases the screen; on failure
        // the unit and the row stay as they were.
        dismissLoading();
        if (eventTemperatureUnit.ok) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemperatureUnit()");
            }
            // The unit is taken from the device's reply, not from the value that was requested.
            temperatureUnit = eventTemperatureUnit.unitType;
            updateUnitState(BleController.getInstance().isConnected(), temperatureUnit == TemperatureUnitType.Fahrenheit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent updateEvent) {
        if (updateEvent.result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onUpdateEvent() 升级成功，重置设置页ui");
            }
            //升级成功，重置固件版本
            firmwareVersion = null;
            // Clearing both makes hasNewVersion false, so the update indicator disappears and no
            // version is shown until an EventVersion brings the new one.
            checkVersion = null;
            String version = null;
            updateInfoView(!TextUtils.isEmpty(version), version, hasNewVersion(), hardVersion);
        }
    }

    /**
     * Without a link the unit can't be changed: the unit row is dimmed.
     */
    private void onBleDisconnected() {
        updateUnitState(false, temperatureUnit == TemperatureUnitType.Fahrenheit);
    }

    @Override
    protected boolean hasNewVersion() {
        // An update is offered only when a check result exists and that result reports that one is
        // needed.
        return checkVersion != null && checkVersion.isNeedUpdate();
    }

    public static void start(Activity activity, String sku, String deviceId, String deviceName, int unitType, String version_soft, String version_hard, CheckVersion checkVersion) {
        // The base arguments carry sku, device id, name and hardware version; the extras below use
        // the same keys parseIntent reads.
        Bundle bundle = AbsBbqSettingAc.buildArguments(sku, deviceId, deviceName, version_hard, 22);
        //摄氏度/华氏度
        bundle.putInt("intent_ac_key_unit_type", unitType);
        //固件版本号
        bundle.putString("intent_ac_key_version_soft", version_soft);
        bundle.putSerializable("intent_ac_key_checkVersion", checkVersion);
        JumpUtil.jump(activity, SettingAc.class, bundle);
    }

    private void deleteDevice(String messageId) {
        dismissLoading();
        toast(messageId);
        String deviceKey = deviceKey();

        // Cleanup runs in order: close Bluetooth, drop the bound entry, then clear every record
        // stored under the device key.
        BleController.getInstance().closeBt();
        OfflineDeviceListConfig.read().removeBoundDevice(sku, deviceId);
        /**
         * 清空，上次连接的设备信息
         */
        LastDeviceDataConfig.read().clear(deviceKey);

        /**
         * 报警开关配置清空
         */
        BarbecuerAlarmSwitchConfig.read().clear(deviceKey);

        // Temperature caches are keyed per probe by appending the enum constant name, so "S1_D9"
        // yields "S1_D9_One" through "S1_D9_Six"; all six probes are cleared together.
        String probeKey1 = deviceKey + "_" + ProbeId.One.name();
        String probeKey2 = deviceKey + "_" + ProbeId.Two.name();
        String probeKey3 = deviceKey + "_" + ProbeId.Three.name();
        String probeKey4 = deviceKey + "_" + ProbeId.Four.name();
        String probeKey5 = deviceKey + "_" + ProbeId.Five.name();
        String probeKey6 = deviceKey + "_" + ProbeId.Six.name();

        //清除探针温度缓存数据
        TemDataCacheConfig.read().clear(probeKey1, probeKey2, probeKey3, probeKey4, probeKey5, probeKey6);

        //清除探针 预设历史
        PresetHistoryConfigNew.read().clear(deviceKey);

        //跳转至主页面
        Bundle bundle = new Bundle();
        // The main activity receives the unbound device id and sku under these keys.
        bundle.putString("intent_ac_key_unbind", deviceId);
        bundle.putString("intent_ac_key_sku", sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHwVersion(EventHwVersion eventHwVersion) {
        boolean result = eventHwVersion.ok;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHwVersion() result = " + result);
        }
        // Only a successful read replaces the hardware version; a failed one leaves the shown
        // value in place.
        if (result) {
            hardVersion = eventHwVersion.getHwVersion();
            updateInfoView(!TextUtils.isEmpty(firmwareVersion), firmwareVersion, hasNewVersion(), hardVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVersion(EventVersion eventVersion) {
        boolean result = eventVersion.ok;
        LogInfra.Log.i(TAG, "onEventVersion() result = " + result);
        // A successful read replaces the firmware version and redraws the info row with the
        // current update state.
        if (result) {
            this.firmwareVersion = eventVersion.version;
            updateInfoView(!TextUtils.isEmpty(firmwareVersion), firmwareVersion, hasNewVersion(), hardVersion);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns without a link, the unit row is dimmed and a
        // ConnectDeviceEvent is sent.
        if (!BleController.getInstance().isConnected()) {
            onBleDisconnected();
            ConnectDeviceEvent.sendConnectDeviceEvent();
        }
    }

}
