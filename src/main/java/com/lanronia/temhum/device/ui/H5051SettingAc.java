/*
 * Runs the settings screen for one paired temperature and humidity sensor, driving the device over
 * Bluetooth LE and mirroring changes to the server. The intent extras written by launch are read
 * in handleIntent into a DeviceSettings object, which seeds a DSBleController and the list of
 * controllers it runs. Once the device answers, onReadDeviceInfoSuc replaces that object with the
 * values read back, refreshes the UI, stores the warning mode, and starts a firmware check and a
 * Wi-Fi version sync. User edits become single controller commands through sendControllerCommand,
 * while rename, data-clear and unbind go through network requests whose results arrive in the
 * EventBus subscribers. The checkVersion, dataCleared and notifyPending fields carry state between
 * those callbacks and the lifecycle methods.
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
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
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
import com.lanronia.ui.ac.AbsTHBleWifiSettingAcV2;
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

public class H5051SettingAc extends AbsTHBleWifiSettingAcV2 implements IDsBleAc, BaseUnUnBindM.OnUnbindListener {
    /**
     * Last reading for display, already in Fahrenheit when fahrenheitMode is set; the calibration
     * view pairs it with the calibration offsets.
     */
    private float currentTem;
    private float currentHum;
    /**
     * Non-null only while the server reports a newer firmware; canUpgrade, setVersionText and
     * startUpgrade all depend on it.
     */
    private CheckVersion checkVersion;
    private DeviceSettings deviceSettings;
    private IDsBleController bleController;
    /**
     * Read once in handleIntent from H5Config; every conversion between stored hundredths of a
     * degree Celsius and displayed values branches on it.
     */
    private boolean fahrenheitMode;
    /**
     * Main-looper handler handed to the LogicRunnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 数据是否被清除
     */
    private boolean dataCleared;
    /**
     * Set when an upgrade succeeds so that the next onResume shows the Bluetooth operation hint
     * once and then clears the flag.
     */
    private boolean notifyPending;

    /**
     * Reads deviceSettings, so it must run only after handleIntent has filled it. An empty secret
     * code from the intent falls back to the key stored in SecretKeyConfig for this Bluetooth
     * address.
     */
    private LogicRunnable createLogicRunnable() {
        String secretKey = deviceSettings.secretCode;
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = SecretKeyConfig.read().getSecretKey(getBluetoothAddress());
        }
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "secretKey isEmpty = " + TextUtils.isEmpty(secretKey));
        // The secret-key controller is placed first, followed by the device, warning, calibration,
        // battery, Wi-Fi, frequency, reading and version controllers; the array is passed in this
        // order to the runnable.
        IController[] iControllers = new IController[]{
                new SecretKeyController(secretKey),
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
        return new LogicRunnable(handler, iControllers);
    }

    /**
     * The five extra keys written here must match the ones read back in handleIntent.
     */
    public static void launch(Activity context, String sku, String device, String deviceName, String bluetoothAddress, String secretCode) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", bluetoothAddress);
        bundle.putString("intent_ac_key_secretCode", secretCode);
        JumpUtil.jump(context, H5051SettingAc.class, bundle);
    }

    /**
     * 清除数据成功
     *
     * @param message 消息
     */
    private void finishDataClear(String message) {
        // Hides the loading indicator for the data-clear flow; called from the background
        // subscriber through runOnUiThread.
        showToast(message);
        hideLoading();
    }

    private void checkDeviceUpdate() {
        // Sends the device's soft and hard versions, taken from values read over Bluetooth. A
        // DeviceUpdateResponse event is handled in onDeviceUpdateResponse.
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), deviceSettings.versionSoft, deviceSettings.versionHard, deviceSettings.sku.name(), deviceSettings.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 发送指令
     *
     * @param controller
     */
    private void sendControllerCommand(IController controller) {
        // When the link is down, the command is neither sent nor queued; the page state changes
        // and a new scan starts, so the user must repeat the change after reconnecting.
        if (BleController.getInstance().isConnected()) {
            boolean succeed = BleSingleComm.getInstance().send(controller);
            if (!succeed) {
                // A refused send is routed through the same path as a failed write, which shows a
                // toast and redraws the UI from deviceSettings.
                onBleWriteFail(controller.getType());
            }
        } else {
            // 更新页面状态
            setPageState(3);
            startScan();
        }
    }

    /**
     * 同步wifi软硬件版本号
     */
    private void requestWifiVersionSync() {
        // Reports the Wi-Fi module's hard and soft versions read from the device; the response is
        // only logged by onWifiVersionSyncResponse.
        WifiVersionSyncRequest request = new WifiVersionSyncRequest(transactions.createTransaction(), deviceSettings.sku.name(), deviceSettings.device, deviceSettings.wifiHard, deviceSettings.wifiSoft);
        Cache.get(IDeviceNet.class).syncWifiVersion(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 刷新设置页面
     *
     * @param deviceSettings 设备设置
     */
    private void updateSettingUi3(DeviceSettings deviceSettings) {
        // Can be reached from Bluetooth callbacks after the activity has closed, so the views are
        // not touched in that case.
        if (isFinishedOrDestroyed()) {
            return;
        }
        resetDeviceName();
        // Limits are stored scaled by 100 in Celsius. In Fahrenheit mode both entries are
        // overwritten with values from toFahrenheitRounded.
        int[] temWarnRange = new int[]{NumberUtil.scaledToWhole(deviceSettings.temMin), NumberUtil.scaledToWhole(deviceSettings.temMax)};
        if (fahrenheitMode) {
            temWarnRange[0] = NumberUtil.toFahrenheitRounded(deviceSettings.temMin);
            temWarnRange[1] = NumberUtil.toFahrenheitRounded(deviceSettings.temMax);
        }
        temAlarmRangeView.setAlarmData(temWarnRange, deviceSettings.temWarning);

        // The min and max humidity limits are rounded with opposite boolean flags.
        int[] humWarnRange = new int[]{NumberUtil.roundScaledInt(deviceSettings.humMin, true), NumberUtil.roundScaledInt(deviceSettings.humMax, false)};
        humAlarmRangeView.setAlarmRange(humWarnRange, deviceSettings.humWarning);

        float temCali = NumberUtil.scaledToDisplay(deviceSettings.temCali, fahrenheitMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "updateSettingUi() deviceSettings.temCali = " + deviceSettings.temCali + " ; temCali = " + temCali);
        }
        float humCali = NumberUtil.scaledToFloat(deviceSettings.humCali);
        // The current reading and the offset go together so that the view can judge whether the
        // calibrated value stays valid.
        calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);

        intervalViewV3.selectInterval(deviceSettings.uploadRate);

        // Whether the version row offers an upgrade follows checkVersion, through canUpgrade.
        setVersionText(deviceSettings.versionSoft, canUpgrade());
        setHardVersion(deviceSettings.versionHard);
    }

    @Override
    protected void setHumAlarm(int lowHum, int highHum, boolean warn) {
        // The device takes humidity limits in hundredths, so 30 and 70 percent are sent as 3000
        // and 7000.
        sendControllerCommand(new HumWarningController(warn, lowHum * 100, highHum * 100));
    }

    @Override
    protected void setHumCali(float humCali) {
        int humCali100 = NumberUtil.floatToScaled(humCali);
        sendControllerCommand(new HumCaliController(humCali100));
    }

    @Override
    protected void setTemAlarm(int lowTem, int highTem, boolean warn) {
        // In Celsius, 25 degrees becomes 2500. In Fahrenheit the raw input goes to
        // toCelsiusRounded instead, and both bounds are replaced.
        int lowTem100 = lowTem * 100;
        int highTem100 = highTem * 100;
        if (this.fahrenheitMode) {
            lowTem100 = NumberUtil.toCelsiusRounded(lowTem);
            highTem100 = NumberUtil.toCelsiusRounded(highTem);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "sendTemAlarm() minTem = " + lowTem100 + " ; maxTem = " + highTem100);
        }
        sendControllerCommand(new TemWarningController(warn, lowTem100, highTem100));
    }

    @Override
    protected void setTemCali(boolean fal, float temCali) {
        // The entered offset is scaled by NumberUtil.toScaledInt, which receives the flag telling
        // whether the value is in Fahrenheit.
        int temCali100 = NumberUtil.toScaledInt(temCali, fal);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "sendTemCali() temCali = " + temCali + " ; temCali100 = " + temCali100);
        }
        sendControllerCommand(new TemCaliController(temCali100));
    }

    @Override
    protected void setInterval(int uploadRate) {
        // An unchanged rate sends nothing. A new rate in seconds is split into minutes and
        // seconds, so 90 becomes 1 minute and 30 seconds.
        boolean sameRate = deviceSettings.uploadRate == uploadRate;
        if (!sameRate) {
            int min = uploadRate / 60;
            int sec = uploadRate % 60;
            sendControllerCommand(new FrequencyController(min, sec));
        }
    }

    @Override
    protected String getModel() {
        return deviceSettings.sku.name();
    }

    @Override
    protected float[] getTemCaliValues() {
        // ±2.9 °F is about the same span as ±1.6 °C, since 1.6 times 1.8 is 2.88.
        if (fahrenheitMode) {
            return new float[]{-2.9f, 2.9f};
        }
        return new float[]{-1.6f, 1.6f};
    }

    @Override
    protected float[] getHumCaliValues() {
        return new float[]{-9, 9f};
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
    }

    @Override
    protected int[] getTemAlarmRange() {
        // -4 to 140 °F is exactly -20 to 60 °C, converted with F = C × 9/5 + 32.
        if (fahrenheitMode) {
            return new int[]{-4, 140};
        }
        return new int[]{-20, 60};
    }

    @Override
    protected boolean canUpgrade() {
        // True only after onDeviceUpdateResponse has stored a version that needs updating; a
        // failed connection or a successful upgrade resets it to false.
        return checkVersion != null;
    }

    @Override
    protected void startScan() {
        // Every reconnect path, including onBleOpen, onResume, the permission grant and a command
        // sent while disconnected, ends here.
        bleController.onConnectBle();
    }

    @Override
    protected int[] getIntervalValues() {
        return new int[]{10, 30};
    }

    @Override
    protected void deleteData() {
        // Only the device reset is started here; clearing the server data goes through
        // onClearData.
        sendControllerCommand(new ResetDataController());
    }

    @Override
    protected void deleteDevice() {
        // The result comes back through onUnbindSuc, which calls finishUnbind.
        unBindM.unbindDevice(this);
    }

    @Override
    protected void changeWifi() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "toJump2ChangeWifi()");
        }
        // Uses the same secret-key fallback as createLogicRunnable, keyed by
        // deviceSettings.address, which getBluetoothAddress also returns.
        String secretKey = deviceSettings.secretCode;
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = SecretKeyConfig.read().getSecretKey(deviceSettings.address);
        }
        String softVersion = deviceSettings.versionSoft;
        String wifiSoft = deviceSettings.wifiSoft;
        // The SSID and password length limits depend on the device soft version and the Wi-Fi soft
        // version; index 0 is the SSID limit and index 1 the password limit.
        int[] wifiInputLimit = Sku.getWifiInputLimit(Sku.H5051, softVersion, wifiSoft);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "ssid.limit = " + wifiInputLimit[0] + " ; password.limit = " + wifiInputLimit[1]);
        }
        WifiChooseAc.startWithoutDevice(this, false, getSku().name(), secretKey, deviceSettings.address, wifiInputLimit[0], wifiInputLimit[1]);
    }

    @Override
    public void onBleClose() {
        setPageState(1);
    }

    @Override
    public void onBleConnectFail() {
        setPageState(4);
    }

    @Override
    public void onBleConnectSuc() {
    }

    @Override
    public void onBleOpen() {
        setPageState(3);
        startScan();
    }

    @Override
    public void onBleWriteFail(byte type) {
        // Type 17 gets the reset-failed message. For any other type, the settings UI is redrawn
        // from deviceSettings so that controls left at a rejected value return to the stored one.
        if (17 == type) {
            toast(R.string.h5072_reset_device_fail);
        } else {
            toast(R.string.h5072_update_settings_fail);
            updateSettingUi3(deviceSettings);
        }
    }

    @Override
    public void onBleWriteSuc(byte type) {
        // Type 17 leaves the loading indicator up; on that flow it is hidden by finishDataClear or
        // by the DataClearRequest branch of showErrorMessage.
        if (17 != type) {
            hideLoading();
        }
        // For types 3 and 4, the warning mode is rebuilt from the controller's current settings
        // and persisted to WarnConfig under the device id.
        if (4 == type || 3 == type) {
            DeviceSettings deviceSettings = this.bleController.getDeviceSettings();
            H50WarnMode warnMode = deviceSettings.toH50WarnMode();
            WarnConfig.read().updateWarnModel(deviceSettings.device, warnMode);
        }
        // Refers to the field, not the controller copy declared inside the branch above.
        updateSettingUi3(deviceSettings);
    }

    @Override
    public void onReadDeviceInfoSuc() {
        setPageState(2);
        // The object read over Bluetooth replaces the local one, but first takes the name held by
        // this screen, so a rename made here survives the swap.
        DeviceSettings deviceSettings = this.bleController.getDeviceSettings();
        deviceSettings.deviceName = this.deviceSettings.deviceName;
        this.deviceSettings = deviceSettings;
        updateSettingUi3(deviceSettings);
        H50WarnMode warnMode = deviceSettings.toH50WarnMode();
        WarnConfig.read().updateWarnModel(deviceSettings.device, warnMode);
        // The update check and the Wi-Fi sync run only after a successful read, because both send
        // versions that come from the device.
        checkDeviceUpdate();
        requestWifiVersionSync();
    }

    @Override
    public void onUpdateTHValue(int val, int humVal, boolean ui) {
        // Converts the raw reading with a zero offset into display units; the ui flag decides
        // whether the calibration view is refreshed now.
        this.currentTem = NumberUtil.sumScaled(fahrenheitMode, val, 0);
        this.currentHum = NumberUtil.scaledToFloat(humVal);
        if (ui) {
            float temCali = NumberUtil.scaledToDisplay(deviceSettings.temCali, fahrenheitMode);
            float humCali = NumberUtil.scaledToFloat(deviceSettings.humCali);
            calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);
        }
    }

    /**
     * 开始清除数据
     *
     * @param request
     */
    @Override
    public void onClearData(DataClearRequest request) {
        // Shows the loading dialog, which finishDataClear closes on success and showErrorMessage
        // closes on failure.
        showLoadingDialog();
        Cache.get(INet.class).dataClear(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 更新设备设置
     */
    @Override
    public void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onUpdateSetting() request = " + request);
        // The specific request types are tested before the general DeviceSettingRequest, so a
        // subclass of it, if any, reaches its own endpoint. A request matching none of them is
        // dropped.
        if (request instanceof DSRequestCon.DeviceSettingUploadRateRequest) {
            Cache.get(INet.class)
                    .updateSettingsUploadRate((DSRequestCon.DeviceSettingUploadRateRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            Cache.get(INet.class).updateSettingsName((DSRequestCon.DeviceSettingNameRequest) request).enqueue(new Network.IHCallBack<>(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            Cache.get(INet.class).updateSettingsTem((DSRequestCon.DeviceSettingTemRequest) request).enqueue(new Network.IHCallBack<>(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            Cache.get(INet.class).updateSettingsHum((DSRequestCon.DeviceSettingHumRequest) request).enqueue(new Network.IHCallBack<>(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingRequest) {
            Cache.get(INet.class).updateSettings((DSRequestCon.DeviceSettingRequest) request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    /**
     * 清除数据结果
     *
     * @param response 清除数据的响应
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        // Runs on an EventBus background thread, so the database work and the sleep below do not
        // block the UI thread.
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "DataClearResponse()");
        String message = response.message;
        DataClearRequest request = response.getRequest();
        String device = request.device;
        String sku = request.sku;
        Sku skuT = Sku.createSkuByName(sku);
        // An unknown sku name leaves local data untouched and only logs an error.
        if (skuT != null) {
            // Marks the data as cleared so that release sends FreshDataEvent once when the screen
            // goes away.
            dataCleared = true;
            DbController.clearData(skuT, device);
            THListIndexConfig.read().remove(device);
            // 延迟2秒后再提示
            SystemClock.sleep(2000);
            runOnUiThread(() -> finishDataClear(message));
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
        } else {
            LogInfra.Log.e("AbsTHBleWifiSettingAc", "重置数据的sku参数错误");
        }
    }

    /**
     * 设备设置结果
     *
     * @param response 设备设置的响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingsResponse(DeviceSettingsResponse response) {
        BaseRequest baseRequest = response.request;
        // Only rename responses are acted on: the loading dialog closes, other screens are told
        // about the new name, and the local copy and title are updated.
        if (baseRequest instanceof DSRequestCon.DeviceSettingNameRequest) {
            hideLoading();
            String name = ((DSRequestCon.DeviceSettingNameRequest) baseRequest).deviceName;
            THDsChangeEvent.sendDeviceNameChange(this.deviceSettings.sku, this.deviceSettings.address, name);
            this.deviceSettings.deviceName = name;
            resetDeviceName();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse deviceUpdateResponse) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onDeviceUpdateResponse()");
        CheckVersion checkVersion = deviceUpdateResponse.checkVersion;
        // checkVersion is kept only when an update is needed, so a response with no new version
        // clears an earlier offer.
        boolean haveNewVersion = checkVersion.isNeedUpdate();
        if (haveNewVersion) {
            this.checkVersion = checkVersion;
        } else {
            this.checkVersion = null;
        }
        VersionCheckEvent.sendVersionCheckUpdate(haveNewVersion);
        setVersionText(deviceSettings.versionSoft, canUpgrade());
        if (this.checkVersion != null) {
            // Passes the local checkVersion, which is non-null here because the field was just set
            // from it.
            showUpdateHint(deviceSettings.device, checkVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // A failed connection withdraws the upgrade offer until the next successful read runs
        // checkDeviceUpdate again.
        if (!eventBleConnect.isSuccess()) {
            this.checkVersion = null;
            setVersionText(deviceSettings.versionSoft, canUpgrade());
        }
    }

    @Override
    public String getBluetoothAddress() {
        return deviceSettings.address;
    }

    @Override
    public Sku getSku() {
        return deviceSettings.sku;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the Bluetooth controller; onResume resumes it.
        bleController.onPause();
    }

    @Override
    protected String getDeleteDataHint() {
        return ResUtil.getString(R.string.h5072_dialog_reset_des);
    }

    @Override
    protected void startUpgrade() {
        // Does nothing without a pending update. Otherwise it stamps the current soft version onto
        // the check result before handing it to the update screen.
        if (checkVersion == null) return;
        checkVersion.setCurVersionSoft(deviceSettings.versionSoft);
        UpdateAc.startUpdate(this, deviceSettings.sku.name(), deviceSettings.deviceName, checkVersion);
    }

    protected void finishUnbind(String message) {
        showToast(message);
        // The Bluetooth controller is torn down before the jump to the main activity, which
        // receives the unbound device id and sku.
        bleController.destroy();
        dismissUpdateHint();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceSettings.device);
        bundle.putString("intent_ac_key_sku", deviceSettings.sku.name());
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        // Closes Bluetooth through the shared BleController after the jump has been issued.
        BleController.getInstance().closeBt();
        Sku sku = getSku();
        // Guards against a sku that Sku.createSkuByName could not resolve from the intent.
        if (sku != null) {
            String skuName = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", skuName);
        }
    }

    @Override
    protected String getDeleteDeviceHint() {
        return ResUtil.getString(R.string.dialog_unbind_label);
    }

    @Override
    protected String getDeviceName() {
        return deviceSettings.deviceName;
    }

    @Override
    protected boolean isFahrenheit() {
        return fahrenheitMode;
    }

    @Override
    public void onUnbindSuc(String sku, String device, String message) {
        finishUnbind(message);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // Once the runtime permission is granted, a scan starts right away without waiting for the
        // next onResume.
        setPageState(3);
        startScan();
    }

    @Override
    protected void release() {
        // Hides any open hint dialog and, only when data was cleared during this visit, sends one
        // refresh event, then resets the flag so that it fires once.
        bleController.destroy();
        HintDialog1.sendHideEvent();
        if (this.dataCleared) {
            this.dataCleared = false;
            FreshDataEvent.sendFreshData();
        }
    }

    @Override
    protected void renameDevice(String newName) {
        showLoadingDialog();
        onUpdateSetting(new DSRequestCon.DeviceSettingNameRequest(transactions.createTransaction(), deviceSettings.sku, deviceSettings.device, newName));
    }

    /**
     * 升级成功
     *
     * @param event 升级成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onUpdateSucEvent()");
        this.notifyPending = true;
        this.checkVersion = null;
        setVersionText(deviceSettings.versionSoft, canUpgrade());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hint is deferred to here so that it appears when the user comes back from the update
        // screen; the flag is cleared first so it shows once.
        if (notifyPending) {
            notifyPending = false;
            beNotifyBleOperation();
        }
        bleController.onResume();
        // Clears the trend-chart and OTA flags shared through singletons, which may have been left
        // set by other screens.
        THMemoryUtil.getInstance().setTrendChartReading(false);
        OtaManager.getInstance().setRunning(false);
        OtaManager.getInstance().setPaused(false);
        // Without permission no scan starts here; onRPPermissionGranted starts it later.
        if (isPermissionGranted()) {
            boolean connected = BleController.getInstance().isConnected();
            if (!connected) {
                setPageState(3);
                startScan();
            }
        }
    }

    @Override
    public void beNotifyBleOperation() {
        HintDialog1.showWithText(this, ResUtil.getString(R.string.h5072_notify_user_operation_ble), ResUtil.getString(R.string.done));
    }

    @Override
    protected void handleIntent(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String bluetoothAddress = intent.getStringExtra("intent_ac_key_bleAddress");
        String secretCode = intent.getStringExtra("intent_ac_key_secretCode");
        // Builds deviceSettings before anything that reads it: createLogicRunnable needs the
        // secret code and address, and DSBleController receives the same object.
        deviceSettings = new DeviceSettings();
        deviceSettings.address = bluetoothAddress;
        deviceSettings.deviceName = deviceName;
        // createSkuByName can yield null for an unknown name, which getSku and finishUnbind then
        // return or check.
        deviceSettings.sku = Sku.createSkuByName(sku);
        deviceSettings.device = device;
        deviceSettings.secretCode = secretCode;
        LogicRunnable createLogicRunnable = createLogicRunnable();
        bleController = new DSBleController(transactions, this, createLogicRunnable, deviceSettings);
        // The unit mode is read here, after the controllers are built, and is not re-read while
        // the screen lives.
        fahrenheitMode = H5Config.read().isFahOpen();
        unBindM = new UnUnBindMV1(this, sku, device);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiVersionSyncResponse(WifiVersionSyncResponse response) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onWifiVersionSyncResponse()");
    }

    @Override
    protected void showErrorMessage(ErrorResponse ev) {
        LogInfra.Log.i("AbsTHBleWifiSettingAc", "onRequestError()");
        BaseRequest request = ev.request;
        boolean handled = false;
        // Only data-clear and rename failures close the loading indicator and reach the base error
        // display; errors for any other request are dropped without a message.
        if (request instanceof DataClearRequest) {
            handled = true;
            hideLoading();
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            handled = true;
            hideLoading();
        }
        if (handled) {
            super.showErrorMessage(ev);
        }
    }
}
