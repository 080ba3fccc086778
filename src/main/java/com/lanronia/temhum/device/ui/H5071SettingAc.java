/*
 * Settings screen for a Bluetooth temperature and humidity sensor that also has Wi-Fi. It talks to
 * the device over BLE and to the server through network calls. parseIntent builds a minimal
 * DeviceSettings and a DSBleController. Once the device has been read, onReadDeviceInfoSuc
 * replaces those settings, redraws the views, stores the alarm mode, checks for firmware updates
 * and syncs the Wi-Fi version. Each user edit goes out as a single BLE command through
 * sendControllerCommand, and the device's reply comes back through onBleWriteSuc or
 * onBleWriteFail. Server replies arrive as EventBus events, and the checkVersion and
 * pendingBleNotify fields carry state across the update flow.
 */
package com.lanronia.temhum.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.WifiVersionSyncRequest;
import com.lanronia.base2home.device.net.WifiVersionSyncResponse;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.update.IUpdateNet;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.R;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.ota.OtaManager;
import com.lanronia.temhum.controller.single.BatteryController;
import com.lanronia.temhum.controller.single.BleSingleComm;
import com.lanronia.temhum.controller.single.DeviceController;
import com.lanronia.temhum.controller.single.DeviceHardVersionController;
import com.lanronia.temhum.controller.single.DeviceSoftVersionController;
import com.lanronia.temhum.controller.single.FrequencyController;
import com.lanronia.temhum.controller.single.HumCaliController;
import com.lanronia.temhum.controller.single.HumWarningController;
import com.lanronia.temhum.controller.single.ResetDataController;
import com.lanronia.temhum.controller.single.SecretKeyController;
import com.lanronia.temhum.controller.single.TemCaliController;
import com.lanronia.temhum.controller.single.TemHumController;
import com.lanronia.temhum.controller.single.TemWarningController;
import com.lanronia.temhum.controller.single.WifiHardController;
import com.lanronia.temhum.controller.single.WifiSoftController;
import com.lanronia.temhum.controller.single.WifiStatusController;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.IDsBleAc;
import com.lanronia.temhum.device.IDsBleController;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.ble.DSBleController;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.device.config.THListIndexConfig;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.event.THDsChangeEvent;
import com.lanronia.temhum.device.event.VersionCheckEvent;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;
import com.lanronia.temhum.net.DataClearResponse;
import com.lanronia.temhum.net.DeviceSettingsResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.temhum.pair.WifiChooseAc;
import com.lanronia.temhum.update.UpdateAc;
import com.lanronia.temhum.update.UpdateSucEvent;
import com.lanronia.temhum.util.THMemoryUtil;
import com.lanronia.ui.ac.AbsTHBleWifiSettingAcV1;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5071SettingAc extends AbsTHBleWifiSettingAcV1 implements IDsBleAc {
    /**
     * Bound to the main looper, so work the LogicRunnable posts through it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the launch extras until onReadDeviceInfoSuc swaps in the settings read from the
     * device. After that, nearly every method reads its sku, address, versions and stored alarm
     * and calibration values from here.
     */
    private DeviceSettings settings;
    /**
     * Read once from H5Config in parseIntent. It chooses the temperature ranges, calibration
     * bounds and unit conversions used throughout this screen.
     */
    private boolean fahOpen;
    /**
     * Last temperature and humidity reported by onUpdateTHValue. updateSettingUi5 reuses them so
     * the calibration panel is redrawn without waiting for a new reading.
     */
    private float temValue;
    private float humValue;
    private IDsBleController bleController;
    /**
     * Set only when the server reports that an update is needed, and reset to null when the update
     * succeeds or a BLE connection fails. Its non-null state is what hasNewVersion reports and
     * what upgradeDevice needs.
     */
    private CheckVersion checkVersion;
    /**
     * Set after a data clear the server has confirmed, and consumed once by clearDeviceState to
     * broadcast a data refresh.
     */
    private boolean dataCleared;
    //升级成功后回到页面时，提示一次蓝牙操作
    private boolean pendingBleNotify;

    /**
     * Needs settings to be assigned already, so it is only called from parseIntent after the
     * DeviceSettings is built. If no secret code came with the launch extras, it falls back to the
     * key saved in SecretKeyConfig for this Bluetooth address.
     */
    private LogicRunnable createLogicRunnable() {
        String secretCode = settings.secretCode;
        if (TextUtils.isEmpty(secretCode)) {
            SecretKeyConfig config = SecretKeyConfig.read();
            secretCode = config.getSecretKey(getBluetoothAddress());
        }
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "secretKey isEmpty = " + TextUtils.isEmpty(secretCode));
        // The controllers are handed to the LogicRunnable in this array order, with the secret-key
        // controller built from the code resolved above.
        IController[] controllers = {new SecretKeyController(secretCode),
                new DeviceController(true),
                new TemWarningController(),
                new HumWarningController(),
                new TemCaliController(),
                new HumCaliController(),
                new BatteryController(),
                new WifiStatusController(),
                new FrequencyController(),
                new WifiSoftController(),
                new WifiHardController(),
                new TemHumController(),
                new DeviceSoftVersionController(),
                new DeviceHardVersionController()
        };
        return new LogicRunnable(handler, controllers);
    }

    /**
     * The bundle keys must match the ones parseIntent reads back, or the screen opens with null
     * sku, device or address.
     */
    public static void launch(Activity activity, String sku, String device, String deviceName, String address, String secretKey) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", address);
        bundle.putString("intent_ac_key_secretCode", secretKey);
        JumpUtil.jump(activity, H5071SettingAc.class, bundle);

    }

    @Override
    protected void parseIntent(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String name = intent.getStringExtra("intent_ac_key_deviceName");
        String address = intent.getStringExtra("intent_ac_key_bleAddress");
        String secretKey = intent.getStringExtra("intent_ac_key_secretCode");
        settings = new DeviceSettings();
        settings.address = address;
        settings.deviceName = name;
        // createSkuByName is given the raw sku extra. Later calls such as getModel and
        // checkDeviceUpdate call settings.sku.name() on the result.
        settings.sku = Sku.createSkuByName(sku);
        settings.device = device;
        settings.secretCode = secretKey;
        LogicRunnable logicRunnable = createLogicRunnable();
        // The BLE controller receives the settings object built here, so the device is initially
        // located through the address from the launch extras.
        bleController = new DSBleController(transactions, this, logicRunnable, settings);
        fahOpen = H5Config.read().isFahOpen();
        // unBindM is used by deleteDevice, which leads to onUnbindSuc once the unbind succeeds.
        unBindM = new UnUnBindMV1(this, sku, device);
    }

    @Override
    protected String getModel() {
        return settings.sku.name();
    }

    private void showClearDataResult(String message) {
        showToast(message);
        dismissLoading();
    }

    /**
     * The Fahrenheit bound is the Celsius bound scaled by 1.8: 3 × 1.8 = 5.4.
     */
    @Override
    protected float[] getTemCaliValues() {
        if (fahOpen) {
            return new float[]{-5.4f, 5.4f};
        } else {
            return new float[]{-3f, 3f};
        }
    }

    @Override
    protected float[] getHumCaliValues() {
        return new float[]{-20, 20};
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
    }

    /**
     * The Fahrenheit range is the Celsius range converted: -20 × 1.8 + 32 = -4 and 60 × 1.8 + 32 =
     * 140.
     */
    @Override
    protected int[] getTemAlarmRange() {
        if (fahOpen) {
            return new int[]{-4, 140};
        } else {
            return new int[]{-20, 60};
        }
    }

    @Override
    protected int[] getIntervalValues() {
        return new int[]{10, 30, 60};
    }

    @Override
    protected boolean isCelsius() {
        return fahOpen;
    }

    /**
     * Sends the soft and hard versions held in settings. It therefore has to run after
     * onReadDeviceInfoSuc has loaded the versions read from the device. The reply arrives as a
     * DeviceUpdateResponse in onDeviceUpdateResponse.
     */
    private void checkDeviceUpdate() {
        DeviceUpdateRequest updateRequest = new DeviceUpdateRequest(transactions.createTransaction(), settings.versionSoft, settings.versionHard, settings.sku.name(), settings.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(updateRequest).enqueue(new Network.IHCallBack<>(updateRequest));
    }

    /**
     * Shared send path for every BLE edit. When the send call returns false, the command's type
     * goes to onBleWriteFail, which redraws the views from settings. When there is no connection,
     * the command is not queued: a scan starts and the user must repeat the change once connected.
     */
    private void sendControllerCommand(IController controller) {
        if (BleController.getInstance().isConnected()) {
            boolean result = BleSingleComm.getInstance().send(controller);
            if (!result) {
                onBleWriteFail(controller.getType());
            }
        } else {
            // 未连接时进入搜索状态并重新连接
            setSearchState(3);
            startScan();
        }
    }

    @Override
    protected void applyTemCali(boolean fahOpen, float temCali) {
        // The UI value is converted to the device's integer form by NumberUtil.toScaledInt, which
        // also takes the unit flag into account.
        int temCali100 = NumberUtil.toScaledInt(temCali, fahOpen);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "sendTemCali() temCali = " + temCali + " ; temCali100 = " + temCali100);
        }
        TemCaliController controller = new TemCaliController(temCali100);
        sendControllerCommand(controller);
    }

    @Override
    protected void startScan() {
        bleController.onConnectBle();
    }

    /**
     * Only the device name is carried over from the old settings. The name read over BLE is
     * discarded, so a name from the launch extras or from a rename stays in place.
     */
    @Override
    public void onReadDeviceInfoSuc() {
        setSearchState(2);
        DeviceSettings tmpSetting = bleController.getDeviceSettings();
        tmpSetting.deviceName = settings.deviceName;
        settings = tmpSetting;
        updateSettingUi5(tmpSetting);

        // Saves the device's alarm thresholds in WarnConfig under the device id, so data kept
        // outside this screen matches the device.
        H50WarnMode mode = tmpSetting.toH50WarnMode();
        WarnConfig warnConfig = WarnConfig.read();
        warnConfig.updateWarnModel(tmpSetting.device, mode);

        // Both calls read the settings just assigned, so they must stay after the reassignment
        // above.
        checkDeviceUpdate();
        syncWifiVersion3();
    }

    private void syncWifiVersion3() {
        String sku = settings.sku.name();
        String device = settings.device;
        String hardVersion = settings.wifiHard;
        String softVersion = settings.wifiSoft;
        WifiVersionSyncRequest request = new WifiVersionSyncRequest(transactions.createTransaction(), sku, device, hardVersion, softVersion);
        Cache.get(IDeviceNet.class).syncWifiVersion(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Can be called from BLE callbacks after the activity is closing. The early return keeps it
     * from touching views that are already gone.
     */
    private void updateSettingUi5(DeviceSettings deviceSettings) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        resetDeviceName();
        int[] rangeTem;
        if (fahOpen) {
            // Alarm limits are stored in a scaled form. They are turned into whole degrees,
            // converted to Fahrenheit when that unit is active, and then passed to the view.
            rangeTem = new int[]{NumberUtil.toFahrenheitRounded(deviceSettings.temMin), NumberUtil.toFahrenheitRounded(deviceSettings.temMax)};
        } else {
            rangeTem = new int[]{NumberUtil.scaledToWhole(deviceSettings.temMin), NumberUtil.scaledToWhole(deviceSettings.temMax)};
        }
        temAlarmRangeView.setAlarmData(rangeTem, deviceSettings.temWarning);

        // 湿度报警等级 显示
        int[] rangeHum = new int[]{NumberUtil.roundScaledInt(deviceSettings.humMin, true), NumberUtil.roundScaledInt(deviceSettings.humMax, false)};
        humAlarmRangeView.setAlarmRange(rangeHum, deviceSettings.humWarning);

        // 温度显示
        float temCali = NumberUtil.scaledToDisplay(deviceSettings.temCali, fahOpen);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "updateSettingUi() deviceSettings.temCali = " + deviceSettings.temCali + " ; temCali = " + temCali);
        }
        // 湿度显示
        float humCali = NumberUtil.scaledToFloat(deviceSettings.humCali);
        calibrationView.updateCalibrationValid(temValue, temCali, humValue, humCali);
        intervalView.selectInterval(deviceSettings.uploadRate);
        // hasNewVersion decides whether the version row shows the update marker.
        setVersionText(deviceSettings.versionSoft, hasNewVersion());
        setHardVersion(deviceSettings.versionHard);
    }

    @Override
    public void onBleWriteSuc(byte type) {
        // 17: 重置数据指令
        if (type != 17) {
            dismissLoading();
        }
        // 报警设置写入成功后，同步报警配置
        if (type == 4 || type == 3) {
            DeviceSettings tmpSetting = bleController.getDeviceSettings();
            H50WarnMode mode = tmpSetting.toH50WarnMode();
            WarnConfig warnConfig = WarnConfig.read();
            warnConfig.updateWarnModel(tmpSetting.device, mode);
        }
        // Runs for every command type, including reset.
        updateSettingUi5(settings);
    }

    @Override
    public void onBleWriteFail(byte type) {
        // A failed reset only shows a toast. Any other failure also redraws the views from
        // settings, so a slider or switch the user moved snaps back to the value the device still
        // holds.
        if (17 == type) {
            toast(R.string.h5072_reset_device_fail);
        } else {
            toast(R.string.h5072_update_settings_fail);
            updateSettingUi5(settings);
        }
    }

    @Override
    public void onBleConnectSuc() {

    }

    @Override
    public void onBleConnectFail() {
        setSearchState(4);
    }

    @Override
    public void onBleClose() {
        setSearchState(1);
    }

    @Override
    public void onBleOpen() {
        // Once Bluetooth is turned back on, the screen goes straight into the search state and
        // scans again.
        setSearchState(3);
        startScan();
    }

    @Override
    public void onUpdateTHValue(int tem, int hum, boolean updateTHPanel) {
        // Keeps the converted live readings even when the panel is not refreshed, so the next
        // updateSettingUi5 call shows them.
        temValue = NumberUtil.sumScaled(fahOpen, tem, 0);
        humValue = NumberUtil.scaledToFloat(hum);
        if (updateTHPanel) {
            // The calibration offsets come from settings rather than the device, so they reflect
            // the last values read or accepted.
            float temCali = NumberUtil.scaledToDisplay(settings.temCali, fahOpen);
            float humCali = NumberUtil.scaledToFloat(settings.humCali);
            calibrationView.updateCalibrationValid(temValue, temCali, humValue, humCali);
        }
    }

    @Override
    protected void renameDevice(String deviceName) {
        // Renaming goes through the server, not BLE. The loading indicator is cleared in
        // onDeviceSettingsResponse on success, or in showErrorMessage on failure.
        showLoading();
        DSRequestCon.DeviceSettingNameRequest request = new DSRequestCon.DeviceSettingNameRequest(transactions.createTransaction(), settings.sku, settings.device, deviceName);
        onUpdateSetting(request);
    }

    @Override
    protected void deleteData() {
        // Sent over BLE as a reset command of type 17. The matching server clear request arrives
        // through onClearData.
        sendControllerCommand(new ResetDataController());
    }

    @Override
    protected void upgradeDevice() {
        // Does nothing when no update is pending, for example after a failed connection has
        // cleared checkVersion.
        if (checkVersion == null) {
            return;
        }
        checkVersion.setCurVersionSoft(settings.versionSoft);
        UpdateAc.startUpdate(this, settings.sku.name(),
                settings.deviceName,
                checkVersion);
    }

    /**
     * The BLE controller is destroyed and the event subscription dropped before leaving. This way
     * no device or server callback reaches this screen after the jump. The unbind and sku extras
     * go to the main activity, and Bluetooth is then closed.
     */
    protected void unbindDevice(String message) {
        showToast(message);
        bleController.destroy();
        unregisterEventBus();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", settings.device);
        bundle.putString("intent_ac_key_sku", settings.sku.name());
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        BleController.getInstance().closeBt();
        // The analytics count is recorded only when a sku is known.
        Sku sku = getSku();
        if (sku != null) {
            String skuString = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", skuString);
        }
    }

    @Override
    public void beNotifyBleOperation() {
        String content = ResUtil.getString(R.string.h5072_notify_user_operation_ble);
        String enterTip = ResUtil.getString(R.string.done);
        HintDialog1.showWithText(this, content, enterTip);
    }

    @Override
    protected void clearDeviceState() {
        if (bleController != null) {
            bleController.destroy();
        }
        // The one-shot dataCleared flag makes sure the refresh event is broadcast at most once per
        // confirmed clear.
        HintDialog1.sendHideEvent();
        if (dataCleared) {
            dataCleared = false;
            FreshDataEvent.sendFreshData();
        }
    }

    @Override
    protected boolean hasNewVersion() {
        return checkVersion != null;
    }

    /**
     * Fahrenheit input is converted to Celsius by NumberUtil before sending. Celsius input is only
     * multiplied by 100, for example 10 to 35 becomes 1000 to 3500.
     */
    @Override
    protected void applyTemAlarm(int min, int max, boolean sw) {
        int minTem;
        int maxTem;
        if (fahOpen) {
            minTem = NumberUtil.toCelsiusRounded(min);
            maxTem = NumberUtil.toCelsiusRounded(max);
        } else {
            minTem = min * 100;
            maxTem = max * 100;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "sendTemAlarm() minTem = " + minTem + " ; maxTem = " + maxTem);
        }
        TemWarningController controller = new TemWarningController(sw, minTem, maxTem);
        sendControllerCommand(controller);
    }

    @Override
    protected void applyInterval(int index) {
        // No command is sent when the chosen value equals the current upload rate. Otherwise the
        // value is split into minutes and seconds: 60 gives 1 min 0 s, and 30 gives 0 min 30 s.
        int uploadRate = settings.uploadRate;
        if (uploadRate != index) {
            int min = index / 60;
            int sec = index % 60;
            FrequencyController controller = new FrequencyController(min, sec);
            sendControllerCommand(controller);
        }
    }

    @Override
    protected void applyHumAlarm(int min, int max, boolean sw) {
        // Humidity limits are sent multiplied by 100, for example 40 to 80 becomes 4000 to 8000.
        HumWarningController controller = new HumWarningController(sw, min * 100, max * 100);
        sendControllerCommand(controller);
    }

    @Override
    protected void applyHumCali(float cali) {
        int cali100 = NumberUtil.floatToScaled(cali);
        HumCaliController controller = new HumCaliController(cali100);
        sendControllerCommand(controller);
    }

    /**
     * Only failures of the data-clear and rename requests dismiss the loading indicator and reach
     * the parent's error display. Failures of any other request are only logged.
     */
    @Override
    protected void showErrorMessage(ErrorResponse event) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onRequestError()");
        boolean errorFlag = false;
        BaseRequest request = event.request;
        if (request instanceof DataClearRequest) {
            dismissLoading();
            errorFlag = true;
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            dismissLoading();
            errorFlag = true;
        }
        if (errorFlag) {
            super.showErrorMessage(event);
        }
    }

    @Override
    protected void deleteDevice() {
        unBindM.unbindDevice(this);
    }

    @Override
    public void onUnbindSuc(String appName, String sku, String message) {
        unbindDevice(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bleController.onPause();
    }

    @Override
    public String getBluetoothAddress() {
        return settings.address;
    }

    @Override
    public Sku getSku() {
        return settings.sku;
    }

    @Override
    protected String getDeviceName() {
        return settings.deviceName;
    }

    /**
     * The type checks are tried in order, so a request matching several types takes the first
     * branch. A request matching none is dropped without a network call.
     */
    @Override
    public void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest tmpRequest) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onUpdateSetting() request = " + tmpRequest);

        if (tmpRequest instanceof DSRequestCon.DeviceSettingUploadRateRequest) {
            DSRequestCon.DeviceSettingUploadRateRequest request = (DSRequestCon.DeviceSettingUploadRateRequest) tmpRequest;
            Cache.get(INet.class).updateSettingsUploadRate(request).enqueue(new Network.IHCallBack<>(tmpRequest));
        } else if (tmpRequest instanceof DSRequestCon.DeviceSettingNameRequest) {
            DSRequestCon.DeviceSettingNameRequest request = (DSRequestCon.DeviceSettingNameRequest) tmpRequest;
            Cache.get(INet.class).updateSettingsName(request).enqueue(new Network.IHCallBack<>(tmpRequest));
        } else if (tmpRequest instanceof DSRequestCon.DeviceSettingTemRequest) {
            DSRequestCon.DeviceSettingTemRequest request = (DSRequestCon.DeviceSettingTemRequest) tmpRequest;
            Cache.get(INet.class).updateSettingsTem(request).enqueue(new Network.IHCallBack<>(tmpRequest));
        } else if (tmpRequest instanceof DSRequestCon.DeviceSettingHumRequest) {
            DSRequestCon.DeviceSettingHumRequest request = (DSRequestCon.DeviceSettingHumRequest) tmpRequest;
            Cache.get(INet.class).updateSettingsHum(request).enqueue(new Network.IHCallBack<>(tmpRequest));
        } else if (tmpRequest instanceof DSRequestCon.DeviceSettingRequest) {
            Cache.get(INet.class).updateSettings((DSRequestCon.DeviceSettingRequest) tmpRequest).enqueue(new Network.IHCallBack<>(tmpRequest));
        }
    }

    @Override
    public void onClearData(DataClearRequest request) {
        showLoading();
        Cache.get(INet.class).dataClear(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * The secret key is resolved the same way as in createLogicRunnable: from settings first, then
     * from SecretKeyConfig for the address.
     */
    @Override
    protected void changeWifi() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "toJump2ChangeWifi()");
        }
        String secretKey = settings.secretCode;
        if (TextUtils.isEmpty(secretKey)) {
            SecretKeyConfig config = SecretKeyConfig.read();
            secretKey = config.getSecretKey(settings.address);
        }
        String version = settings.versionSoft;
        String wifiVersion = settings.wifiSoft;
        // The input limits are looked up for H5051 using this device's firmware and Wi-Fi
        // versions. Index 0 is the SSID limit and index 1 the password limit, as the log below
        // shows.
        int[] warnValuesHum = Sku.getWifiInputLimit(Sku.H5051, version, wifiVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "ssid.limit = " + warnValuesHum[0] +
                    " ; password.limit = " + warnValuesHum[1]);
        }
        WifiChooseAc.startWithoutDevice(this, false, getSku().name(), secretKey,
                settings.address, warnValuesHum[0], warnValuesHum[1]);
    }

    @Override
    protected String getDeleteDataHint() {
        return ResUtil.getString(R.string.h5072_dialog_reset_des);
    }

    @Override
    protected String getDeleteDeviceHint() {
        return ResUtil.getString(R.string.dialog_unbind_label);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the Bluetooth hint once after an update has succeeded, then clears the flag so it
        // is not repeated.
        if (pendingBleNotify) {
            pendingBleNotify = false;
            beNotifyBleOperation();
        }
        bleController.onResume();
        THMemoryUtil.getInstance().setTrendChartReading(false);
        // Resets the OTA running and paused flags whenever this screen is visible again.
        OtaManager.getInstance().setRunning(false);
        OtaManager.getInstance().setPaused(false);
        // When permission is granted and no device is connected, the screen enters the search
        // state and reconnects on every resume.
        if (isPermissionGranted() && !BleController.getInstance().isConnected()) {
            setSearchState(3);
            startScan();
        }
    }

    /**
     * 数据清除结果接收
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse result) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "DataClearResponse()");
        String message = result.message;
        DataClearRequest request = result.getRequest();
        String device = request.device;
        String sku = request.sku;
        Sku tmpSku = Sku.createSkuByName(sku);
        // An unknown sku stops processing before anything is cleared, so dataCleared stays false
        // and the loading indicator is not dismissed here.
        if (tmpSku == null) {
            LogInfra.Log.e("AbsTHBleWifiSettingAc", "重置数据的sku参数错误");
            return;
        }
        dataCleared = true;
        DbController.clearData(tmpSku, device);
        THListIndexConfig.read().remove(device);
        SystemClock.sleep(2000);
        runOnUiThread(() -> showClearDataResult(message));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
    }

    /**
     * 设备名称接收处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingsResponse(DeviceSettingsResponse response) {
        BaseRequest request = response.request;
        if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            dismissLoading();
            String name = ((DSRequestCon.DeviceSettingNameRequest) request).deviceName;
            // The change is broadcast with the new name before settings is updated, so other
            // screens learn of it too.
            THDsChangeEvent.sendDeviceNameChange(settings.sku, settings.address, name);
            settings.deviceName = name;
            resetDeviceName();
        }
    }

    /**
     * 设备版本检查接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onDeviceUpdateResponse()");
        CheckVersion tmpCheckVersion = response.checkVersion;
        boolean updated = tmpCheckVersion.isNeedUpdate();
        if (updated) {
            checkVersion = tmpCheckVersion;
        } else {
            checkVersion = null;
        }
        VersionCheckEvent.sendVersionCheckUpdate(updated);
        setVersionText(settings.versionSoft, hasNewVersion());
        if (checkVersion != null) {
            showUpdateHintDialog(settings.device, tmpCheckVersion);
        }

    }

    /**
     * 版本升级接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onUpdateSucEvent()");
        // The hint itself is shown in onResume, when the user returns from the update screen.
        pendingBleNotify = true;
        checkVersion = null;
        setVersionText(settings.versionSoft, hasNewVersion());
    }

    /**
     * wifi版本接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiVersionSyncResponse(WifiVersionSyncResponse response) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onWifiVersionSyncResponse()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect connect) {
        if (!connect.isSuccess()) {
            checkVersion = null;
            setVersionText(settings.versionSoft, hasNewVersion());
        }
    }
}
