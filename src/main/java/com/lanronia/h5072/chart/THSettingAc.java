/*
 * Runs the settings screen for a Bluetooth temperature and humidity sensor. Launch extras build a
 * DeviceSettings that is shared with an H5072DsBle controller, and the controller reports back
 * through the IDsBleAc callbacks. Once device info has been read, the controller's settings
 * replace the local copy and drive refreshSettingsUi, the warning configs and a firmware update
 * check. User edits become scaled integer BLE commands. Renames and data clears go to the server
 * when an account token exists and to offline storage when it does not. Server replies arrive as
 * EventBus events, and those from other screens' transactions are ignored.
 */
package com.lanronia.h5072.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.update.IUpdateNet;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5072.R;
import com.lanronia.h5072.ble.comm.BleProcessor;
import com.lanronia.h5072.ble.controller.HumCaliController;
import com.lanronia.h5072.ble.controller.HumWarningController;
import com.lanronia.h5072.ble.controller.IController;
import com.lanronia.h5072.ble.controller.ResetDataController;
import com.lanronia.h5072.ble.controller.TemCaliController;
import com.lanronia.h5072.ble.controller.TemWarningController;
import com.lanronia.h5072.ble.otal.OtaFlag;
import com.lanronia.h5072.chart.db.DbController;
import com.lanronia.h5072.update.UpdateAc;
import com.lanronia.h5072.update.UpdateSucEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.AbsTHBleSettingAc;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class THSettingAc extends AbsTHBleSettingAc implements IDsBleAc {
    /**
     * Holds update info only while the last check reported an update is needed. It is null
     * otherwise and after a failed BLE connection, and canShowUpdate and onUpdateConfirmed both
     * key off that null.
     */
    private CheckVersion checkVersion;
    /**
     * Last live reading in the display unit, kept so refreshSettingsUi can redraw the calibration
     * view without a new reading.
     */
    private float temperature;
    private float humidity;
    /**
     * Replaced wholesale in onReadDeviceInfoSuc, which carries the current deviceName over to the
     * new object.
     */
    private DeviceSettings deviceSettings;
    private IDsBleController bleController;
    /**
     * Read once in onParseIntent and never updated on this screen, so every unit conversion here
     * follows the setting as it was at launch.
     */
    private boolean isFahrenheit;
    /**
     * Set by UpdateSucEvent and consumed once on the next onResume, which then shows the BLE
     * operation hint.
     */
    private boolean needBleOperationNotice;
    /**
     * Set after device data is deleted locally; the refresh event it triggers is posted only when
     * the screen releases its resources.
     */
    private boolean pendingFreshData;

    public static void launch(Activity activity, String sku, String device, String deviceName,
                              String address, String bleName, String secretCode) {
        // The extra keys must match the ones read back in onParseIntent.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", address);
        bundle.putString("intent_ac_key_bleName", bleName);
        bundle.putString("intent_ac_key_secretCode", secretCode);
        JumpUtil.jump(activity, THSettingAc.class, bundle);
    }

    @Override
    protected void onParseIntent(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String address = intent.getStringExtra("intent_ac_key_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_key_bleName");
        String secretCode = intent.getStringExtra("intent_ac_key_secretCode");
        deviceSettings = new DeviceSettings(Sku.createSkuByName(sku), device);
        deviceSettings.setAddress(address);
        deviceSettings.setBleName(bleName);
        deviceSettings.setSecretCode(secretCode);
        deviceSettings.deviceName = deviceName;
        unBindM = new UnUnBindMV1(this, sku, device);
        // Must come after deviceSettings is filled in, because the controller is built around that
        // same settings object and the shared transactions.
        bleController = new H5072DsBle(transactions, this, deviceSettings);
        //初始化摄氏度还是华氏度
        isFahrenheit = H5Config.read().isFahOpen();
    }

    @Override
    protected void onReleaseResources() {
        bleController.destroy();
        HintDialog1.sendHideEvent();
        consumePendingFreshData();
    }

    @Override
    protected void onRenameDevice(String deviceName) {
        showLoadingDialog();
        // With a token the new name goes to the server and is applied in onDeviceSettingsResponse;
        // without one the offline device list is edited on a worker thread.
        if (AccountConfig.read().isHadToken()) {
            DSRequestCon.DeviceSettingNameRequest request = new DSRequestCon.DeviceSettingNameRequest(
                    transactions.createTransaction(),
                    deviceSettings.getSku(), deviceSettings.getDevice(), deviceName);
            onUpdateSetting(request);
        } else {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    updateOfflineDeviceName(deviceSettings.getSku().name(),
                            deviceSettings.getDevice(), deviceName);
                }
            });
        }
    }

    @Override
    protected void onUpdateConfirmed() {
        if (checkVersion == null) {
            return;
        }
        // Stamps the device's current software version onto the update info before handing it to
        // UpdateAc.
        checkVersion.setCurVersionSoft(deviceSettings.getVersionSoft());
        UpdateAc.launch(this, deviceSettings.getSku().name(), deviceSettings.deviceName, checkVersion);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bleController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bleController.onResume();
        THMemoryUtil.getInstance().setEnabled(false);
        OtaFlag.getInstance().reset();
        // One-shot: the flag is cleared before the hint is shown, so it appears once per firmware
        // update.
        if (needBleOperationNotice) {
            needBleOperationNotice = false;
            beNotifyBleOperation();
        }
        // Reconnects only when permission is granted and no link exists; state 3 is the state this
        // class sets before every connect attempt.
        if (isPermissionGranted() && !BleController.getInstance().isConnected()) {
            setBleState(3);
            connectBle();
        }
    }

    @Override
    protected void connectBle() {
        bleController.onConnectBle();
    }

    @Override
    protected void onDeleteData() {
        // Goes through BleProcessor rather than bleController; a failure surfaces in
        // onBleWriteFail with command 17.
        BleProcessor.INSTANCE.startControllers(false, new ResetDataController());
    }

    @Override
    protected void onDeleteDevice() {
        unBindM.unbindDevice(this);
    }

    @Override
    protected String getDeleteDataMessage() {
        return ResUtil.getString(R.string.h5072_dialog_reset_des);
    }

    @Override
    protected String getDeleteDeviceMessage() {
        return ResUtil.getString(R.string.dialog_unbind_label);
    }

    @Override
    protected void onTemCalibrate(boolean increase, float value) {
        int tem = NumberUtil.toScaledInt(value, increase);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemCali() temCali = " + value + " ; temCali100 = " + tem);
        }
        sendBleCommand(new TemCaliController(tem));
    }

    @Override
    protected void onHumCalibrate(float value) {
        int hum = NumberUtil.floatToScaled(value);
        sendBleCommand(new HumCaliController(hum));
    }

    @Override
    protected void onTemAlarmRangeChanged(int min, int max, boolean enabled) {
        int minTem;
        int maxTem;
        // Fahrenheit input is converted by NumberUtil. Celsius input is whole degrees times 100,
        // so the default range -20..60 is sent as -2000..6000.
        if (isFahrenheit) {
            minTem = NumberUtil.toCelsiusRounded(min);
            maxTem = NumberUtil.toCelsiusRounded(max);
        } else {
            minTem = min * 100;
            maxTem = max * 100;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemAlarm() minTem = " + minTem + " ; maxTem = " + maxTem);
        }
        sendBleCommand(new TemWarningController(enabled, minTem, maxTem));
    }

    @Override
    protected void onHumAlarmRangeChanged(int min, int max, boolean enabled) {
        // Humidity percent is sent times 100, so 0..100 becomes 0..10000.
        sendBleCommand(new HumWarningController(enabled, min * 100, max * 100));
    }

    @Override
    protected boolean canShowUpdate() {
        return checkVersion != null;
    }

    @Override
    public void beNotifyBleOperation() {
        HintDialog1.showWithText(this,
                ResUtil.getString(R.string.h5072_notify_user_operation_ble),
                ResUtil.getString(R.string.done));
    }

    @Override
    protected String getDeviceName() {
        return deviceSettings.deviceName;
    }

    @Override
    protected boolean isTemAlarmOn() {
        return isFahrenheit;
    }

    @Override
    protected int[] getTemAlarmRange() {
        // The two ranges are the same span in each unit: -20 °C is -4 °F and 60 °C is 140 °F.
        return isFahrenheit ? new int[]{-4, 140} : new int[]{-20, 60};
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
    }

    @Override
    protected float[] getHumCaliValues() {
        return new float[]{-20, 20};
    }

    @Override
    protected float[] getTemCaliValues() {
        // ±3 °C corresponds to ±5.4 °F, since a Celsius difference is multiplied by 1.8.
        return isFahrenheit ? new float[]{-5.4f, 5.4f} : new float[]{-3, 3};
    }

    @Override
    protected String getSkuModel() {
        return deviceSettings.getSku().name();
    }

    /**
     * Runs off the main thread; both callers use the thread pool or a BACKGROUND subscriber. It
     * clears the local DB and list index, then blocks the calling thread for two seconds. Only
     * after that does it post the toast and dialog dismissal to the UI thread.
     */
    private void deleteDeviceData(String message, String device, Sku sku) {
        DbController.clearData(sku, device);
        THListIndexConfig.read().remove(device);
        SystemClock.sleep(2000);
        pendingFreshData = true;
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void execute() {
                showToast(message);
                dismissLoadingDialog();
            }
        });
        // Analytics are recorded only when a sku is known.
        if (sku != null) {
            String reportSku = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", reportSku);
        }
    }

    @Override
    protected void showErrorMessage(ErrorResponse errorResponse) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onRequestError()");
        // Only errors from clear-data and rename requests close the loading dialog and reach the
        // base class; errors from any other request are dropped without a message.
        boolean request = true;
        if (errorResponse.request instanceof DataClearRequest) {
            dismissLoadingDialog();
        } else if (errorResponse.request instanceof DSRequestCon.DeviceSettingNameRequest) {
            dismissLoadingDialog();
        } else {
            request = false;
        }
        if (request) {
            super.showErrorMessage(errorResponse);
        }
    }

    /**
     * Shuts down the BLE controller and unregisters from EventBus before jumping to the main
     * screen, so no callbacks reach this screen afterwards. The unbind extras tell the main screen
     * which device was removed.
     */
    protected void exitAfterUnbind(String message) {
        showToast(message);
        bleController.destroy();
        unregisterEventBus();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceSettings.getDevice());
        bundle.putString("intent_ac_key_sku", deviceSettings.getSku().name());
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        BleController.getInstance().closeBt();
        Sku sku = getSku();
        if (sku != null) {
            String reportSku = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", reportSku);
        }
    }

    @Override
    public void onReadDeviceInfoSuc() {
        // Device info has been read; state 2 marks the link as usable.
        setBleState(2);
        DeviceSettings newSettings = bleController.getDeviceSettings();
        // Copies the name onto the freshly read settings before the swap, so the name known on
        // this screen is kept.
        newSettings.deviceName = deviceSettings.deviceName;
        deviceSettings = newSettings;
        refreshSettingsUi(newSettings);
        H50WarnMode warnMode = newSettings.toH50WarnMode();
        //同步本地数据
        WarnConfig.read().updateWarnModel(newSettings.getDevice(), warnMode);
        // Broadcast warning info is stored only for skus that support BLE broadcast warnings.
        if (Sku.supportBleBroadcastWarningSku(getSku().name())) {
            WarningConfig.read().updateWaitingBleInfo(newSettings.toWaitingBleInfo());
        }
        // The update check runs only after device info is read, because the request needs the soft
        // and hard versions read from the device.
        requestDeviceUpdateCheck();
    }

    @Override
    public void onBleOpen() {
        setBleState(3);
        connectBle();
    }

    @Override
    public void onBleConnectFail() {
        setBleState(4);
    }

    @Override
    public void onBleConnectSuc() {

    }

    @Override
    public void onUpdateTHValue(int temperature, int humidity, boolean needCalibration) {
        // The temperature is converted to the display unit with a zero offset. The humidity is
        // unscaled to a float.
        this.temperature = NumberUtil.sumScaled(isFahrenheit, temperature, 0);
        this.humidity = NumberUtil.scaledToFloat(humidity);
        if (needCalibration) {
            // The calibration view receives the raw reading together with the device's stored
            // offsets, converted to the same units.
            float convertTem = NumberUtil.scaledToDisplay(deviceSettings.temCali, isFahrenheit);
            float convertHum = NumberUtil.scaledToFloat(deviceSettings.humCali);
            calibrationView.updateCalibrationValid(this.temperature, convertTem, this.humidity, convertHum);
        }
    }

    @Override
    public void onBleClose() {
        setBleState(1);
    }

    @Override
    public void onBleWriteFail(byte command) {
        // 17: reset data command
        if (17 == command) {
            toast(R.string.h5072_reset_device_fail);
        } else {
            toast(R.string.h5072_update_settings_fail);
            // After a failed settings write the controls are redrawn from deviceSettings, which
            // puts them back to the last known device values.
            refreshSettingsUi(deviceSettings);
        }
    }

    @Override
    public void onBleWriteSuc(byte command) {
        // The reset-data command (17) leaves the loading dialog alone; every other successful
        // write closes it.
        if (command != 17) {
            dismissLoadingDialog();
        }
        // After commands 4 and 3 the warn model is rebuilt from the controller's settings and
        // saved locally.
        if (command == 4 || command == 3) {
            DeviceSettings settings = bleController.getDeviceSettings();
            H50WarnMode warnMode = settings.toH50WarnMode();
            //同步本地数据
            WarnConfig.read().updateWarnModel(settings.getDevice(), warnMode);
        }
        refreshSettingsUi(deviceSettings);
        if (Sku.supportBleBroadcastWarningSku(getSku().name())) {
            WarningConfig.read().updateWaitingBleInfo(deviceSettings.toWaitingBleInfo());
        }
    }

    /**
     * Runs on a worker thread. It returns early, closing the loading dialog, if the device is
     * missing from the offline list or its stored settings JSON fails to parse. Otherwise the name
     * is written both to the device record and into the embedded settings JSON, and the record is
     * saved back.
     */
    private void updateOfflineDeviceName(String sku, String device, String deviceName) {
        AbsDevice bvDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
        if (bvDevice == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "未找到对应的设备信息");
            dismissLoadingDialog();
            return;
        }
        bvDevice.setDeviceName(deviceName);
        DeviceExtMode deviceExt = bvDevice.getDeviceExt();
        String deviceSettingsJson = deviceExt.getDeviceSettings();
        DeviceSettings offlineSettings = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
        if (offlineSettings == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson);
            dismissLoadingDialog();
            return;
        }
        offlineSettings.deviceName = deviceName;
        deviceExt.setDeviceSettings(JsonUtil.toJson(offlineSettings));
        OfflineDeviceListConfig.read().addOfflineDevice(bvDevice);
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void execute() {
                // The header and change event are updated on the UI thread, because this method
                // runs on a worker.
                updateDeviceName(deviceName);
            }
        });
        dismissLoadingDialog();
    }

    @Override
    public void onUnbindSuc(String sku, String device, String message) {
        // Removes the device from the offline list before leaving the screen.
        OfflineDeviceListConfig.read().removeBoundDevice(deviceSettings.getSku().name(), deviceSettings.getDevice());
        exitAfterUnbind(ResUtil.getString(R.string.delete_success));
    }

    @Override
    public String getBluetoothAddress() {
        return deviceSettings.getAddress();
    }

    @Override
    public Sku getSku() {
        return deviceSettings.getSku();
    }

    @Override
    public void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request) {
        // Does nothing without a token; offline changes are saved in refreshSettingsUi instead.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSetting() request = " + request);
        // Each request type goes to its own INet call; a request matching none of the four types
        // is not sent.
        if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            Cache.get(INet.class)
                    .updateSettingsName((DSRequestCon.DeviceSettingNameRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            Cache.get(INet.class)
                    .updateSettingsTem((DSRequestCon.DeviceSettingTemRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            Cache.get(INet.class)
                    .updateSettingsHum((DSRequestCon.DeviceSettingHumRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingRequest) {
            Cache.get(INet.class)
                    .updateSettings((DSRequestCon.DeviceSettingRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        }
    }

    @Override
    public void onClearData(DataClearRequest request) {
        showLoadingDialog();
        // Skus that keep their data on the device are always cleared locally. Other skus are
        // cleared through the server when a token exists and locally when it does not.
        boolean isVirtualDs = Sku.isLocalDeviceDataStorage(getSku());
        if (isVirtualDs) {
            ThreadPoolUtil.getThreadPool().execute(new com.solritor.base2app.util.CaughtRunnable() {
                @Override
                protected void runSafe() {
                    deleteDeviceData(ResUtil.getString(R.string.temhum_data_clear_suc),
                            deviceSettings.getDevice(), deviceSettings.getSku());
                }
            });
        } else {
            if (AccountConfig.read().isHadToken()) {
                Cache.get(INet.class)
                        .dataClear(request)
                        .enqueue(new Network.IHCallBack<>(request));
            } else {
                ThreadPoolUtil.getThreadPool().execute(new com.solritor.base2app.util.CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        deleteDeviceData(ResUtil.getString(R.string.temhum_data_clear_suc),
                                deviceSettings.getDevice(), deviceSettings.getSku());
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingsResponse(DeviceSettingsResponse response) {
        // Skips responses to requests made through other transactions.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (response.request instanceof DSRequestCon.DeviceSettingNameRequest) {
            dismissLoadingDialog();
            updateDeviceName(((DSRequestCon.DeviceSettingNameRequest) response.request).deviceName);
        }
    }

    /**
     * Delivered on a background thread, so the DB work and two-second sleep in deleteDeviceData
     * stay off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i("AbsTHBleSettingAc", "DataClearResponse()");
        String message = response.message;
        DataClearRequest request = response.getRequest();
        String device = request.device;
        Sku sku = Sku.createSkuByName(request.sku);
        // An unknown sku aborts the clear; note the loading dialog is not dismissed on this path.
        if (sku == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "重置数据的sku参数错误");
            return;
        }
        deleteDeviceData(message, device, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        if (!eventBleConnect.isSuccess()) {
            // A failed connection drops any pending update so the version row no longer offers it.
            checkVersion = null;
            setVersionInfo(deviceSettings.getVersionSoft(), canShowUpdate());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onDeviceUpdateResponse()");
        CheckVersion checkVersion = response.checkVersion;
        boolean hasVersion = checkVersion.isNeedUpdate();
        // Only an update that is actually needed is kept; otherwise the update offer is cleared.
        if (hasVersion) {
            this.checkVersion = checkVersion;
        } else {
            this.checkVersion = null;
        }
        // The event is posted whether or not an update exists; the hint dialog appears only when
        // one does.
        VersionCheckEvent.post(hasVersion);
        setVersionInfo(deviceSettings.getVersionSoft(), canShowUpdate());
        if (this.checkVersion != null) {
            showUpdateHintDialog(deviceSettings.getDevice(), checkVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSucEvent()");
        // The hint is deferred until onResume, when this screen is in front again.
        needBleOperationNotice = true;
    }

    private void requestDeviceUpdateCheck() {
        // The trailing empty string is passed as given.
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), deviceSettings.getVersionSoft(), deviceSettings.getVersionHard(), deviceSettings.getSku().name(), deviceSettings.getDevice(), "");
        Cache.get(IUpdateNet.class)
                .checkUpdate(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    private void sendBleCommand(IController controller) {
        // When disconnected, the command is not queued; the edit is dropped and a reconnect is
        // started instead.
        if (BleController.getInstance().isConnected()) {
            bleController.sendCommand(controller);
        } else {
            setBleState(3);
            connectBle();
        }
    }

    private void consumePendingFreshData() {
        // One-shot: clearing the flag first ensures the refresh event is posted at most once per
        // deletion.
        if (pendingFreshData) {
            pendingFreshData = false;
            FreshDataEvent.post();
        }
    }

    private void updateDeviceName(String newName) {
        // Posts the change, keyed by sku and address, before updating the local copy and the
        // header.
        THDsChangeEvent.postDeviceName(deviceSettings.getSku(), deviceSettings.getAddress(), newName);
        deviceSettings.deviceName = newName;
        resetDeviceName();
    }

    private void refreshSettingsUi(DeviceSettings newSettings) {
        resetDeviceName();
        int[] temRange;
        // Stored limits are scaled integers. In Fahrenheit they are converted and rounded; in
        // Celsius they are reduced to whole degrees, so 6000 is shown as 60.
        if (isFahrenheit) {
            int minTem = NumberUtil.toFahrenheitRounded(newSettings.temMin);
            int maxTem = NumberUtil.toFahrenheitRounded(newSettings.temMax);
            temRange = new int[]{minTem, maxTem};
        } else {
            int min = NumberUtil.scaledToWhole(newSettings.temMin);
            int max = NumberUtil.scaledToWhole(newSettings.temMax);
            temRange = new int[]{min, max};
        }
        temAlarmRangeView.setAlarmData(temRange, newSettings.temWarning);
        // Minimum and maximum humidity are rounded with different flags, so each bound is rounded
        // its own way.
        int minHum = NumberUtil.roundScaledInt(newSettings.humMin, true);
        int maxHum = NumberUtil.roundScaledInt(newSettings.humMax, false);
        humAlarmRangeView.setAlarmRange(new int[]{minHum, maxHum}, newSettings.humWarning);
        float temCali = NumberUtil.scaledToDisplay(newSettings.temCali, isFahrenheit);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "updateSettingUi() deviceSettings.temCali = " + newSettings.temCali
                    + " ; temCali = " + temCali);
        }
        float humCali = NumberUtil.scaledToFloat(newSettings.humCali);
        // Uses the last live readings, which stay at 0 until onUpdateTHValue has run.
        calibrationView.updateCalibrationValid(temperature, temCali, humidity, humCali);
        setVersionInfo(newSettings.getVersionSoft(), canShowUpdate());
        setHardVersion(newSettings.getVersionHard());
        //未登录 保存到本地
        if (!AccountConfig.read().isHadToken()) {
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            AbsDevice bvDevice = config.getDevices(newSettings.getSku().name(), newSettings.getDevice());
            if (bvDevice != null) {
                bvDevice.getDeviceExt().setDeviceSettings(JsonUtil.toJson(newSettings));
                config.addOfflineDevice(bvDevice);
            }
        }
    }
}
