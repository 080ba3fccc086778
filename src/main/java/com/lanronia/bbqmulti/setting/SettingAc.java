/*
 * Settings screen for one Bluetooth device. start packs the launch extras that parseIntent reads
 * back, and onCreate and onResume draw the version, unit, buzzer and voice/vibration rows from
 * those fields. Buzzer and unit taps send a controller through ThBle and show loading. The cached
 * buzzerOn and tempUnit change only when the matching EventBus result arrives on the main thread.
 * Voice and vibration flags are stored per sku_deviceId key in BarbecuerAlarmSwitchConfig, and a
 * rename without an account token edits the offline device record directly.
 */
package com.lanronia.bbqmulti.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsDeviceSettings;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.base2light.ac.update.UpdateResultEvent;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.ble.ThBle;
import com.lanronia.bbqmulti.ble.controller.ControllerSwitchBuzzer;
import com.lanronia.bbqmulti.ble.controller.ControllerTempUnit;
import com.lanronia.bbqmulti.ble.event.EventHardVersion;
import com.lanronia.bbqmulti.ble.event.EventSoftVersion;
import com.lanronia.bbqmulti.ble.event.EventSwitchBuzzer;
import com.lanronia.bbqmulti.ble.event.EventTempUnit;
import com.lanronia.bbqmulti.config.BarbecuerAlarmSwitchConfig;
import com.lanronia.bbqmulti.model.DeviceSettings;
import com.lanronia.bbqmulti.ui.BbqMultiUpdateAc;
import com.lanronia.bbqmulti.ui.ConnectType;
import com.lanronia.bbqmulti.ui.EventConnectType;
import com.lanronia.bbqmulti.ui.event.ConnectDeviceEvent;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.AbsBbqSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsBbqSettingAc {
    /**
     * Null when unknown or after a successful update; filled by EventSoftVersion.
     */
    private String softVersion;
    private String deviceHardVersion;
    private CheckVersion checkVersion;
    /**
     * buzzerOn and tempUnit hold the last state the device confirmed; taps only send requests, and
     * these fields change when a result event arrives.
     */
    private boolean buzzerOn;
    private TemperatureUnitType tempUnit = TemperatureUnitType.Fahrenheit;

    private void unbindDevice(String name) {
        // Order: drop loading, toast the name, close Bluetooth, forget the offline record and
        // record the delete count. Then return to the main screen with the unbound device id and
        // sku in the bundle.
        dismissLoading();
        toast(name);
        BleController.getInstance().closeBt();
        OfflineDeviceListConfig.read().removeBoundDevice(sku, deviceId);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceId);
        bundle.putString("intent_ac_key_sku", sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    private String getDeviceKey() {
        // No empty check: sku "s1" and deviceId "d1" give "s1_d1", and a null sku gives "null_d1".
        return sku + "_" + deviceId;
    }

    public static void start(Activity activity, String sku, String deviceId, String deviceName, int unitType, boolean bluzzerState, String version, String deviceVersionHard, CheckVersion checkVersion) {
        // Extra keys here must match those read in parseIntent; unitType is an ordinal of
        // TemperatureUnitType, and a value outside its range makes parseIntent throw
        // ArrayIndexOutOfBoundsException.
        Bundle bundle = AbsBbqSettingAc.buildArguments(sku, deviceId, deviceName, deviceVersionHard, 22);
        bundle.putInt("intent_ac_key_unit_type", unitType);
        bundle.putBoolean("intent_ac_key_buzzer", bluzzerState);
        bundle.putString("intent_ac_key_version_soft", version);
        bundle.putString("deviceVersionHard", deviceVersionHard);
        bundle.putSerializable("intent_ac_key_checkVersion", checkVersion);
        JumpUtil.jump(activity, SettingAc.class, bundle);
    }

    private void handleConnectType(ConnectType type) {
        switch (type) {
            // For these loss-of-link states the new-version argument is forced to false so no
            // update is offered; other connection types leave the views as they are.
            case bleDisable:
            case disconnect:
            case oneWay:
                updateInfoView(true, softVersion, false, deviceHardVersion);
                updateUnitState(BleController.getInstance().isConnected(), tempUnit == TemperatureUnitType.Fahrenheit);
                updateBuzzerState(BleController.getInstance().isConnected(), buzzerOn);
                break;
        }
    }

    /**
     * Redraws the rows that follow the connection: version, unit and buzzer.
     */
    private void refreshViews() {
        // Connection is read once so all three rows agree; with softVersion "1.0" but no link,
        // both the version flag and the update flag pass false.
        boolean connected = BleController.getInstance().isConnected();
        updateInfoView(!TextUtils.isEmpty(softVersion) && connected, softVersion, hasNewVersion() && connected, deviceHardVersion);
        updateUnitState(connected, tempUnit == TemperatureUnitType.Fahrenheit);
        updateBuzzerState(connected, buzzerOn);
    }

    @Override
    protected boolean hasNewVersion() {
        // False when checkVersion was never passed or was cleared by a successful update.
        return null != checkVersion && checkVersion.isNeedUpdate();
    }

    @Override
    protected void onBuzzerToggle() {
        // Without a link, a toast is shown and no loading starts.
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        showLoading();
        // Requests the opposite of the cached state; buzzerOn itself waits for
        // onEventSwitchBuzzer.
        ControllerSwitchBuzzer controller = new ControllerSwitchBuzzer(!buzzerOn);
        ThBle.getInstance().startExtControllers(false, controller);
    }

    @Override
    protected void toggleVibration() {
        BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        boolean oldNotic = config.noticOpen(getDeviceKey());
        boolean oldFlaker = config.flackerOpen(getDeviceKey());
        // The row is redrawn with the flipped vibration flag before that flag is saved; the voice
        // flag passes through unchanged.
        updateVoiceVibrationState(oldNotic, !oldFlaker);
        config.flackerSwitch(getDeviceKey(), !oldFlaker);
    }

    @Override
    protected void toggleVoice() {
        BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        boolean oldNotic = config.noticOpen(getDeviceKey());
        boolean oldFlaker = config.flackerOpen(getDeviceKey());
        // Mirrors toggleVibration: flips only the voice flag, redraws, then saves.
        updateVoiceVibrationState(!oldNotic, oldFlaker);
        config.noticSwitch(getDeviceKey(), !oldNotic);
    }

    @Override
    protected void parseIntent(Intent intent) {
        softVersion = intent.getStringExtra("intent_ac_key_version_soft");
        deviceHardVersion = intent.getStringExtra("deviceVersionHard");
        // A missing buzzer extra counts as on, and a missing unit extra maps to ordinal 0, the
        // first TemperatureUnitType constant.
        buzzerOn = intent.getBooleanExtra("intent_ac_key_buzzer", true);
        tempUnit = TemperatureUnitType.values()[intent.getIntExtra("intent_ac_key_unit_type", 0)];
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_checkVersion");
    }

    @Override
    protected void toggleTempUnit() {
        TemperatureUnitType oldType = this.tempUnit;
        // Celsius becomes Fahrenheit; any other current unit becomes Celsius.
        TemperatureUnitType newType = oldType == TemperatureUnitType.Celsius ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        // tempUnit is not changed here; onEventTemperatureUnit stores the unit once the device
        // reports a result.
        showLoading();
        ControllerTempUnit controllerTempUnit = new ControllerTempUnit(newType);
        ThBle.getInstance().startExtControllers(false, controllerTempUnit);
    }

    @Override
    protected void sendDeviceNameUpdate(String name) {
        // With a token the base class handles the rename; without one the offline device list is
        // edited locally.
        if (AccountConfig.read().isHadToken()) {
            super.sendDeviceNameUpdate(name);
        } else {
            AbsDevice device = OfflineDeviceListConfig.read().getDevices(sku, deviceId);
            if (null == device) {
                return;
            }
            device.setDeviceName(name);
            DeviceExtMode extMode = device.getDeviceExt();
            // The stored settings are JSON; if the device is missing or they do not parse, the
            // method returns before addOfflineDevice, deviceName and onDeviceNameUpdated.
            AbsDeviceSettings deviceSettings = JsonUtil.fromJson(extMode.getDeviceSettings(), DeviceSettings.class);
            if (null == deviceSettings) {
                return;
            }
            deviceSettings.deviceName = name;
            extMode.setDeviceSettings(JsonUtil.toJson(deviceSettings));
            // The device goes to addOfflineDevice before deviceName changes and
            // onDeviceNameUpdated runs.
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            deviceName = name;
            onDeviceNameUpdated();
        }
    }

    @Override
    protected void showUpdateDialog() {
        // Needs a link; with no pending update nothing happens and no message is shown.
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        if (hasNewVersion()) {
            // Fills in the current soft version when checkVersion lacks one, so BbqMultiUpdateAc
            // receives it.
            if (TextUtils.isEmpty(checkVersion.getCurVersionSoft())) {
                checkVersion.setCurVersionSoft(softVersion);
            }
            BbqMultiUpdateAc.launch(this, sku, deviceName, softVersion, ThemeM.getSkuIcon(sku), checkVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent event) {
        checkVersion = event.version;
        // Unlike refreshViews, this redraw does not require a connection for the version or update
        // flags.
        updateInfoView(!TextUtils.isEmpty(softVersion), softVersion, hasNewVersion(), deviceHardVersion);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBuzzerAndTempUnit();
        BarbecuerAlarmSwitchConfig config = BarbecuerAlarmSwitchConfig.read();
        // Voice and vibration come from stored per-device config; the other rows use the same
        // expressions as refreshViews.
        updateVoiceVibrationState(config.noticOpen(getDeviceKey()), config.flackerOpen(getDeviceKey()));
        updateInfoView(!TextUtils.isEmpty(softVersion) && BleController.getInstance().isConnected(), softVersion, hasNewVersion() && BleController.getInstance().isConnected(), deviceHardVersion);
        updateUnitState(BleController.getInstance().isConnected(), tempUnit == TemperatureUnitType.Fahrenheit);
        updateBuzzerState(BleController.getInstance().isConnected(), buzzerOn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectType(EventConnectType event) {
        handleConnectType(event.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            // Stored only; the new hardware version appears on the next redraw of the info row.
            deviceHardVersion = event.hardVersion;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            softVersion = event.softVersion;
            updateInfoView(!TextUtils.isEmpty(softVersion), softVersion, hasNewVersion(), deviceHardVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchBuzzer(EventSwitchBuzzer event) {
        boolean result = event.getResult();
        // Loading is dismissed for write replies even when they fail; read replies leave it alone,
        // and a failed result keeps the old buzzerOn.
        if (event.getWrite()) {
            dismissLoading();
        }
        if (result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSwitchBuzzer()" + event.enabled);
            }
            buzzerOn = event.enabled;
            updateBuzzerState(BleController.getInstance().isConnected(), buzzerOn);
        }
        // The event is passed on to ThBle whatever the result.
        ThBle.getInstance().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemperatureUnit(EventTempUnit event) {
        boolean result = event.getResult();
        // Same handling as the buzzer: write replies end loading, and only a successful result
        // replaces tempUnit.
        if (event.getWrite()) {
            dismissLoading();
        }
        if (result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventTemperatureUnit()");
            }
            tempUnit = event.unit;
            updateUnitState(BleController.getInstance().isConnected(), tempUnit == TemperatureUnitType.Fahrenheit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn from cached state before ConnectDeviceEvent is posted.
        refreshViews();
        ConnectDeviceEvent.post();
    }

    @Override
    public void onUnbindSuc(String sku, String deviceId, String deviceName) {
        // The sku and deviceId arguments are not used; unbindDevice works on this screen's own
        // fields.
        unbindDevice(deviceName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateResultEvent event) {
        if (event.getSuccess()) {
            // Clearing both fields makes the info row show no version and no update until a new
            // EventSoftVersion or VersionUIEvent arrives.
            softVersion = null;
            checkVersion = null;
            updateInfoView(!TextUtils.isEmpty(softVersion), softVersion, hasNewVersion(), deviceHardVersion);
        }
    }
}
