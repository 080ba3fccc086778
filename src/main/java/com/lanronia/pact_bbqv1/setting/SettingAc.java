/*
 * Settings screen for a barbecue probe, built on AbsBbqSettingAc. start() packs device data into
 * an intent bundle that parseIntent reads back; a stored unit from ProbeInfoDataManager takes
 * precedence over the passed one. Buzzer, unit and calibration changes send a BLE controller
 * through ThBle and show a loading state; the device's replies arrive as EventBus events on the
 * main thread, which dismiss loading, update the fields and redraw the rows. Most rows are enabled
 * from BleController's connection state, while voice and vibration alarm switches are stored in
 * BarbecuerAlarmSwitchConfig under the sku_deviceId key.
 */
package com.lanronia.pact_bbqv1.setting;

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
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2newth.update.UpdateSucEvent;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.ble.ThBle;
import com.lanronia.pact_bbqv1.ble.controller.ControllerSwitchBuzzer;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTemCali;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTempUnit;
import com.lanronia.pact_bbqv1.ble.event.EventHardVersion;
import com.lanronia.pact_bbqv1.ble.event.EventHeart;
import com.lanronia.pact_bbqv1.ble.event.EventSoftVersion;
import com.lanronia.pact_bbqv1.ble.event.EventSwitchBuzzer;
import com.lanronia.pact_bbqv1.ble.event.EventTemCali;
import com.lanronia.pact_bbqv1.ble.event.EventTempUnit;
import com.lanronia.pact_bbqv1.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.pact_bbqv1.model.DeviceSettings;
import com.lanronia.pact_bbqv1.pact.Support;
import com.lanronia.pact_bbqv1.ui.ConnectType;
import com.lanronia.pact_bbqv1.ui.EventConnectType;
import com.lanronia.pact_bbqv1.ui.event.ConnectDeviceEvent;
import com.lanronia.pact_bbqv1.update.UpdateAc;
import com.lanronia.pact_bbqv1.util.ProbeInfoDataManager;
import com.lanronia.ui.ac.AbsBbqSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsBbqSettingAc {

    /**
     * Overwritten in parseIntent, first from the intent ordinal and then by any unit stored for
     * this device.
     */
    private TemperatureUnitType temUnit = TemperatureUnitType.Fahrenheit;
    private CheckVersion checkVersion;
    /**
     * Calibration value; stays 0 unless read from the intent while connected or reported by
     * EventTemCali.
     */
    private float caliTem;
    /**
     * Stays -1 until the intent (when connected) or a successful heartbeat supplies a reading.
     */
    private float currentTem = -1f;
    private boolean buzzerOn;
    private String softVersion;
    /**
     * Set from Support.isH5183(sku); when true the unit is kept locally, and the unit row is
     * enabled even without a connection.
     */
    private boolean supported;

    /**
     * The argument is only shown as a toast; removal and the bundle use the activity's own sku and
     * deviceId fields. The BLE link is closed before the device is dropped from the offline list
     * and the main activity is opened with the unbound id.
     */
    private void unbindDevice(String unBindDeviceId) {
        dismissLoading();
        toast(unBindDeviceId);
        BleController.getInstance().closeBt();
        OfflineDeviceListConfig.read().removeBoundDevice(sku, deviceId);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceId);
        bundle.putString("intent_ac_key_sku", sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    /**
     * Key for the alarm switch config, e.g. sku "A1" and deviceId "42" give "A1_42";
     * ProbeInfoDataManager instead uses sku + deviceId with no separator, so the two stores are
     * not interchangeable.
     */
    private String getDeviceKey(){
        return sku+"_"+deviceId;
    }

    /**
     * The bundle keys must match the ones parseIntent reads; tempUnitType is an ordinal into
     * TemperatureUnitType.values().
     */
    public static void start(Activity activity, String sku, String deviceId, String deviceName,
                             int tempUnitType, boolean buzzerOn, String softVersionStr,
                             String hardVersionStr, CheckVersion checkVersion, float caliTem, float tem) {
        Bundle bundle = AbsBbqSettingAc.buildArguments(sku, deviceId, deviceName, hardVersionStr, 22);
        bundle.putInt("intent_ac_key_unit_type", tempUnitType);
        bundle.putString("intent_ac_key_version_soft", softVersionStr);
        bundle.putString("deviceVersionHard", hardVersionStr);
        bundle.putBoolean("intent_ac_key_buzzer", buzzerOn);
        bundle.putSerializable("intent_ac_key_checkVersion", checkVersion);
        bundle.putFloat("intent_ac_key_cali_tem",caliTem);
        bundle.putFloat("intent_ac_key_current_tem",tem);
        JumpUtil.jump(activity, SettingAc.class, bundle);
    }

    /**
     * Needs a live connection; the device's answer comes back as EventTemCali, which dismisses the
     * loading state and stores the new value.
     */
    private void sendTemCali(TemperatureUnitType type, float temCali) {
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        showLoading();
        ControllerTemCali controller = new ControllerTemCali(temCali);
        ThBle.getInstance().startExtControllers(false, controller);
    }

    /**
     * Only the three loss-of-link types redraw the rows; every other type is ignored. The update
     * badge is passed as false here, so it disappears while the link is down.
     */
    private void handleConnectType(ConnectType type) {
        switch (type) {
            case bleDisable:
            case disconnect:
            case oneWay:
                updateInfoView(!TextUtils.isEmpty(softVersion) && BleController.getInstance().isConnected(), softVersion, false, hardVersion);
                updateUnitState((supported || BleController.getInstance().isConnected()),
                        temUnit == TemperatureUnitType.Fahrenheit ? true : false);
                updateBuzzerState((BleController.getInstance().isConnected()), buzzerOn);
                updateCalibration((BleController.getInstance().isConnected()), currentTem, caliTem, temUnit);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the rows that follow the connection: version, unit, buzzer and calibration.
     */
    private void refreshState() {
        boolean connected = BleController.getInstance().isConnected();
        updateInfoView(!TextUtils.isEmpty(softVersion) && connected, softVersion, hasNewVersion() && connected, hardVersion);
        updateUnitState(supported || connected, temUnit == TemperatureUnitType.Fahrenheit);
        updateBuzzerState(connected, buzzerOn);
        updateCalibration(connected, currentTem, caliTem, temUnit);
    }

    /**
     * False when no check result is held, for example after onUpdateSucEvent clears it.
     */
    @Override
    protected boolean hasNewVersion() {
        return checkVersion != null && checkVersion.isNeedUpdate();
    }

    @Override
    protected void onPostInit() {
        // The lambda's temUnit parameter shadows the field of the same name.
        calibrationView.setListener((temUnit, value) -> sendTemCali(temUnit, value));
        updateCalibration((BleController.getInstance().isConnected()), currentTem, caliTem, temUnit);
    }

    /**
     * Requests the opposite of the current state; buzzerOn itself only changes when
     * EventSwitchBuzzer reports success.
     */
    @Override
    protected void onBuzzerToggle() {
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        showLoading();
        ControllerSwitchBuzzer controller = new ControllerSwitchBuzzer(!buzzerOn);
        ThBle.getInstance().startExtControllers(false, controller);
    }

    /**
     * Flips only the vibration switch; the UI is updated with the new value before the config is
     * written.
     */
    @Override
    protected void toggleVibration() {
        BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        boolean voiceOpen = config.noticOpen(getDeviceKey());
        boolean vibrationOpen = config.flackerOpen(getDeviceKey());
        updateVoiceVibrationState(voiceOpen,!vibrationOpen);
        config.flackerSwitch(getDeviceKey(),!vibrationOpen);
    }

    /**
     * Mirror of toggleVibration: flips voice and keeps the stored vibration value.
     */
    @Override
    protected void toggleVoice() {
        BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        boolean voiceOpen = config.noticOpen(getDeviceKey());
        updateVoiceVibrationState(!voiceOpen,config.flackerOpen(getDeviceKey()));
        config.noticSwitch(getDeviceKey(),!voiceOpen);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // sku is already available here, so it must be set before this method runs.
        supported = Support.isH5183(sku);
        softVersion = intent.getStringExtra("intent_ac_key_version_soft");
        hardVersion = intent.getStringExtra("deviceVersionHard");
        // Without the extra, the buzzer is assumed on, and an absent unit extra gives values()[0].
        buzzerOn = intent.getBooleanExtra("intent_ac_key_buzzer", true);
        temUnit = TemperatureUnitType.values()[intent.getIntExtra("intent_ac_key_unit_type", 0)];
        if (ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceId) != null) {
            temUnit = ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceId);
        }
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_checkVersion");
        // While disconnected, caliTem and currentTem keep their defaults of 0 and -1, so stale
        // values from the launcher are not shown.
        if (BleController.getInstance().isConnected()) {
            caliTem = intent.getFloatExtra("intent_ac_key_cali_tem", 0f);
            currentTem = intent.getFloatExtra("intent_ac_key_current_tem", -1f);
        }
    }

    @Override
    protected void toggleTempUnit() {
        // Celsius becomes Fahrenheit; any other value becomes Celsius.
        TemperatureUnitType type = temUnit == TemperatureUnitType.Celsius ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;
        if (supported) {
            // The unit is kept locally for this device, no BLE command is needed
            ProbeInfoDataManager.getInstance().setTemUnit(type, sku + deviceId);
            temUnit = type;
            updateUnitState(true, temUnit == TemperatureUnitType.Fahrenheit ? true : false);
            // Announces the locally stored unit through EventTempUnit, in the same form as a
            // device reply.
            EventTempUnit.postWithValueReply(true, (byte) -1, (byte) -1, temUnit);
            return;
        }
        // Devices that are not supported need the unit written over BLE; the stored unit is only
        // saved once onEventTemperatureUnit sees a successful write.
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        showLoading();
        ControllerTempUnit controller = new ControllerTempUnit(type);
        ThBle.getInstance().startExtControllers(false, controller);
    }

    @Override
    protected void sendDeviceNameUpdate(String deviceName) {
        // With an account token the base class handles the rename; without one, the name is
        // written into the offline device record.
        if (AccountConfig.read().isHadToken()) {
            super.sendDeviceNameUpdate(deviceName);
        } else {
            AbsDevice device = OfflineDeviceListConfig.read().getDevices(sku, deviceId);
            if (device == null) {
                LogInfra.Log.e(tag, "未找到对应的设备信息");
                return;
            }
            device.setDeviceName(deviceName);
            // The name is held in two places, on the device and inside its settings JSON, and both
            // are updated before the record is saved again.
            DeviceExtMode deviceExt = device.getDeviceExt();
            String deviceSettingsJson = deviceExt.getDeviceSettings();
            DeviceSettings deviceSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
            // On unreadable JSON the method returns after the device object has been renamed but
            // before it is saved, so the stored record and the screen keep the old name.
            if (deviceSettings == null) {
                LogInfra.Log.e(tag, "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
                return;
            }
            deviceSettings.deviceName = deviceName;
            deviceExt.setDeviceSettings(JsonUtil.toJson(deviceSettings));
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            this.deviceName = deviceName;
            onDeviceNameUpdated();
        }
    }

    /**
     * Does nothing while disconnected or when no update is pending.
     */
    @Override
    protected void showUpdateDialog() {
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        if (hasNewVersion()) {
            // Fills in the current firmware version from this screen when the check result lacks
            // one, before the update screen opens.
            if (TextUtils.isEmpty(checkVersion.getCurVersionSoft())) {
                checkVersion.setCurVersionSoft(softVersion);
            }
            UpdateAc.launch(this, sku, deviceName, checkVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent event) {
        this.checkVersion = event.version;
        updateInfoView(!TextUtils.isEmpty(softVersion), softVersion, hasNewVersion(), hardVersion);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same redraw as refreshState, plus the buzzer and calibration rows and the locally stored
        // alarm switches.
        showBuzzerAndCalibration();
        BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        updateVoiceVibrationState(config.noticOpen(getDeviceKey()),config.flackerOpen(getDeviceKey()));
        updateInfoView(!TextUtils.isEmpty(softVersion) && BleController.getInstance().isConnected(), softVersion, hasNewVersion() && BleController.getInstance().isConnected(), hardVersion);
        updateUnitState(supported || BleController.getInstance().isConnected(), temUnit == TemperatureUnitType.Fahrenheit);
        updateBuzzerState((BleController.getInstance().isConnected()), buzzerOn);
        updateCalibration((BleController.getInstance().isConnected()), currentTem, caliTem, temUnit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectType(EventConnectType event) {
        handleConnectType(event.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            hardVersion = event.hardVersion;
            updateInfoView(!TextUtils.isEmpty(softVersion), softVersion, hasNewVersion(), hardVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeart(EventHeart event) {
        // Calibration is redrawn even when the result fails, so the row still follows the
        // connection state.
        if (event.getResult()) {
            currentTem = event.temperature;
        }
        updateCalibration((BleController.getInstance().isConnected()), currentTem, caliTem, temUnit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            softVersion = event.softVersion;
            updateInfoView(!TextUtils.isEmpty(softVersion), softVersion, hasNewVersion(), hardVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchBuzzer(EventSwitchBuzzer event) {
        boolean showSuccess = event.getResult();
        // Loading is cleared only for replies to writes; a successful read still updates buzzerOn.
        if (event.getWrite()) {
            dismissLoading();
        }
        if (showSuccess) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventSwitchBuzzer()" + event.enabled);
            }
            buzzerOn = event.enabled;
            updateBuzzerState((BleController.getInstance().isConnected()), buzzerOn);
        }
    }

    /**
     * Same pattern as the buzzer: write replies clear loading, and any successful result updates
     * the value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali event) {
        if (event.getWrite()) {
            dismissLoading();
        }
        if (event.getResult()) {
            caliTem = event.calibration;
            updateCalibration((BleController.getInstance().isConnected()), currentTem, caliTem, temUnit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemperatureUnit(EventTempUnit event) {
        boolean showSuccess = event.getResult();
        // A successful write is saved per device, so the next parseIntent starts from this unit.
        if (event.getWrite()) {
            dismissLoading();
            if (showSuccess) {
                ProbeInfoDataManager.getInstance().setTemUnit(event.unit, sku + deviceId);
            }
        }
        if (showSuccess) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventTemperatureUnit()");
            }
            // The stored unit wins over the event's unit; calibration is redrawn because it is
            // shown in the current unit.
            if (ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceId) != null) {
                temUnit = ProbeInfoDataManager.getInstance().getTemUnit(sku + deviceId);
            } else {
                temUnit = event.unit;
            }
            updateUnitState(supported || BleController.getInstance().isConnected(), temUnit == TemperatureUnitType.Fahrenheit ? true : false);
            updateCalibration((BleController.getInstance().isConnected()), currentTem, caliTem, temUnit);
        }
    }

    @Override
    protected void onResume() {
        // The connection may have changed while the screen was paused, so the rows are redrawn
        // before ConnectDeviceEvent is posted.
        super.onResume();
        refreshState();
        ConnectDeviceEvent.post();
    }

    @Override
    public void onUnbindSuc(String sku, String deviceId, String deviceIdName) {
        // deviceIdName is what unbindDevice shows in its toast.
        unbindDevice(deviceIdName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onUpdateEvent() 升级成功，重置设置页ui");
        }
        // Clearing both values hides the version and makes hasNewVersion false until
        // EventSoftVersion reports the new firmware.
        softVersion = null;
        checkVersion = null;
        TextUtils.isEmpty(softVersion);
        updateInfoView(false, softVersion, hasNewVersion(), hardVersion);
    }
}
