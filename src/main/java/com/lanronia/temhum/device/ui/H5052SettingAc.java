/*
 * Settings screen for a Bluetooth temperature and humidity sensor, keeping one DeviceSettings copy
 * in sync between the device, the screen, local configs and, when the account has a token, the
 * server. onParseIntent builds the settings from the launch extras and creates a DSBleController
 * that runs a chain of read controllers; when onReadDeviceInfoSuc fires, the values read from the
 * device replace that copy, the screen and warning config are refreshed, and a firmware check is
 * sent. User edits become single controllers sent by sendBleCommand, and their results come back
 * through onBleWriteSuc or onBleWriteFail. Rename and clear-data requests go to the server and
 * finish in EventBus handlers when a token exists; otherwise they update the offline device list
 * on a pool thread. Unit choice (fahrenheitMode) and known firmware (checkVersion) are shared
 * state that most display paths read.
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
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.R;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.ota.OtaManager;
import com.lanronia.temhum.controller.single.BatteryController;
import com.lanronia.temhum.controller.single.BleSingleComm;
import com.lanronia.temhum.controller.single.DeviceController;
import com.lanronia.temhum.controller.single.DeviceHardVersionController;
import com.lanronia.temhum.controller.single.DeviceSoftVersionController;
import com.lanronia.temhum.controller.single.HumCaliController;
import com.lanronia.temhum.controller.single.HumWarningController;
import com.lanronia.temhum.controller.single.ResetDataController;
import com.lanronia.temhum.controller.single.SecretKeyController;
import com.lanronia.temhum.controller.single.TemCaliController;
import com.lanronia.temhum.controller.single.TemHumController;
import com.lanronia.temhum.controller.single.TemWarningController;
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
import com.lanronia.temhum.device.config.WarningConfig;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.event.THDsChangeEvent;
import com.lanronia.temhum.device.event.VersionCheckEvent;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;
import com.lanronia.temhum.net.DataClearResponse;
import com.lanronia.temhum.net.DeviceSettingsResponse;
import com.lanronia.temhum.net.INet;
import com.lanronia.temhum.update.UpdateAc;
import com.lanronia.temhum.update.UpdateSucEvent;
import com.lanronia.temhum.util.THMemoryUtil;
import com.lanronia.ui.ac.AbsTHBleSettingAc;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5052SettingAc extends AbsTHBleSettingAc implements IDsBleAc {
    /**
     * Created in onParseIntent; it drives the connection and holds the settings read from the
     * device, and it is destroyed both in onReleaseResources and in unbindAndExit.
     */
    private IDsBleController bleController;
    /**
     * Starts as the intent-built copy and is replaced wholesale in onReadDeviceInfoSuc; most
     * getters dereference it, so nothing may call them before onParseIntent has run.
     */
    private DeviceSettings deviceSettings;
    /**
     * Non-null only while the server reports a needed update; canShowUpdate and onUpdateConfirmed
     * both key off it, and onUpdateSucEvent clears it.
     */
    private CheckVersion checkVersion;
    /**
     * Last live reading in display units, fed by onUpdateTHValue and used as the base value for
     * the calibration view.
     */
    private float currentTem;
    private float currentHum;
    /**
     * Set by onUpdateSucEvent so the next onResume shows the BLE hint dialog exactly once before
     * clearing it.
     */
    private boolean bleOperationPending;
    /**
     * Set when local data is deleted, so onReleaseResources sends one FreshDataEvent and then
     * resets it.
     */
    private boolean dataCleared;
    /**
     * Read once from H5Config in onParseIntent and not re-read, so it picks the unit for ranges,
     * conversions and calibration limits for the screen's lifetime.
     */
    private boolean fahrenheitMode;
    /**
     * Main-looper handler passed to LogicRunnable in createLogicRunnable.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    /**
     * The extra keys written here must match the keys onParseIntent reads back; a mismatch leaves
     * those DeviceSettings fields null.
     */
    public static void start(Activity activity, String sku, String device, String deviceName
            , String bleAddress, String secretCode) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", bleAddress);
        bundle.putString("intent_ac_key_secretCode", secretCode);
        JumpUtil.jump(activity, H5052SettingAc.class, bundle);
    }

    /**
     * Both callers run this off the main thread (a pool thread in onClearData, a BACKGROUND
     * subscriber in onDataClearResponse), which the two-second sleep below requires.
     */
    private void deleteLocalData(String message, String device, Sku sku) {
        // Marks that onReleaseResources must broadcast a data refresh.
        dataCleared = true;
        DbController.clearData(sku, device);
        THListIndexConfig.read().remove(device);
        // Blocks the calling thread before the toast and dialog dismissal are posted to the UI
        // thread.
        SystemClock.sleep(2000L);
        runOnUiThread(() -> finishWithMessage(message));
        // A null sku skips only the analytics count; the data clear above was already attempted
        // with it.
        if (sku != null) {
            String skuName = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", skuName);
        }
    }

    /**
     * Uses the secret code from the intent and falls back to SecretKeyConfig keyed by
     * getBluetoothAddress, which reads deviceSettings.address, so deviceSettings must be filled
     * first.
     */
    private LogicRunnable createLogicRunnable() {
        String secretCode = deviceSettings.secretCode;
        if (TextUtils.isEmpty(secretCode)) {
            String address = getBluetoothAddress();
            secretCode = SecretKeyConfig.read().getSecretKey(address);
        }
        // Logs only whether a key is present, never the key itself.
        LogInfra.Log.i("AbsTHBleSettingAc", "secretKey set = " + !TextUtils.isEmpty(secretCode));
        // The secret-key controller is put at the head of the array handed to LogicRunnable, ahead
        // of the setting, calibration, battery, reading and version controllers.
        IController[] controllers = new IController[]{new SecretKeyController(secretCode),
                new DeviceController(true), new TemWarningController(),
                new HumWarningController(), new TemCaliController(), new HumCaliController(),
                new BatteryController(), new TemHumController(), new DeviceSoftVersionController(),
                new DeviceHardVersionController()};

        return new LogicRunnable(handler2, controllers);
    }

    /**
     * Runs on a pool thread from onRenameDevice; it edits the name in two places, on the AbsDevice
     * itself and inside its nested settings JSON, so both stay consistent.
     */
    private void updateOfflineDeviceName(String sku, String device, final String deviceName) {
        AbsDevice offlineDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
        // No matching offline entry: the loading dialog is dismissed and the rename stops without
        // touching the screen.
        if (offlineDevice == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "未找到对应的设备信息");
            dismissLoadingDialog();
            return;
        }
        offlineDevice.setDeviceName(deviceName);

        DeviceExtMode deviceExtMode = offlineDevice.getDeviceExt();
        String deviceSettingsJson = deviceExtMode.getDeviceSettings();
        DeviceSettings deviceSettingsTemp = JsonUtil.fromJson(deviceSettingsJson, DeviceSettings.class);
        // Unparseable settings JSON also ends the rename early, leaving the device name already
        // set on offlineDevice above.
        if (deviceSettingsTemp == null) {
            String errorMessage = "deviceSettings fromJson to error; deviceSettingsJson = " + deviceSettingsJson;
            LogInfra.Log.e("AbsTHBleSettingAc", errorMessage);
            dismissLoadingDialog();
            return;
        }
        deviceSettingsTemp.deviceName = deviceName;
        deviceSettingsJson = JsonUtil.toJson(deviceSettingsTemp);
        deviceExtMode.setDeviceSettings(deviceSettingsJson);
        offlineDevice.setDeviceExt(deviceExtMode);
        // The edited device is handed back to addOfflineDevice so the config holds the new name
        // and the rewritten settings JSON.
        OfflineDeviceListConfig.read().addOfflineDevice(offlineDevice);

        // renameDevice touches views and posts THDsChangeEvent, so it is posted to the UI thread
        // rather than run on the pool thread.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void execute() {
                dismissLoadingDialog();
                renameDevice(deviceName);
            }
        });
        dismissLoadingDialog();
    }

    /**
     * Called from onReadDeviceInfoSuc, so the soft and hard versions sent are the ones just read
     * from the device; the matching DeviceUpdateResponse is handled in onDeviceUpdateResponse.
     */
    private void checkFirmwareUpdate() {
        String transaction = transactions.createTransaction();
        DeviceSettings settings = deviceSettings;
        DeviceUpdateRequest request = new DeviceUpdateRequest(transaction, settings.versionSoft
                , settings.versionHard, settings.sku.name(), settings.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Sends a command only over an existing connection; a false return from send is routed to
     * onBleWriteFail with the controller's type so the screen reverts.
     */
    private void sendBleCommand(IController controller) {
        if (BleController.getInstance().isConnected()) {
            if (!BleSingleComm.getInstance().send(controller)) {
                byte type = controller.getType();
                onBleWriteFail(type);
            }
        } else {
            //未连接时先重连蓝牙
            setBleState(3);
            connectBle();
        }
    }

    private void finishWithMessage(String message) {
        showToast(message);
        dismissLoadingDialog();
    }

    /**
     * 更新UI上的设备名
     *
     * @param newDeviceName 新的设备名称
     */
    private void renameDevice(String newDeviceName) {
        // The change event is keyed by sku and Bluetooth address and sent before the local name is
        // set; resetDeviceName then redraws the title from the updated field.
        DeviceSettings settings = deviceSettings;
        THDsChangeEvent.sendDeviceNameChange(settings.sku, settings.address, newDeviceName);
        deviceSettings.deviceName = newDeviceName;
        resetDeviceName();
    }

    /**
     * 更新设置数据到UI上
     */
    private void updateSettingUi4(DeviceSettings settings) {
        resetDeviceName();

        //温度预警
        int[] temAlarmRange = new int[2];
        // Alarm limits are stored in the device's scaled form; the send side multiplies whole
        // degrees by 100, so the display converts back either to rounded Fahrenheit or to whole
        // Celsius.
        if (fahrenheitMode) {
            temAlarmRange[0] = NumberUtil.toFahrenheitRounded(settings.temMin);
            temAlarmRange[1] = NumberUtil.toFahrenheitRounded(settings.temMax);
        } else {
            temAlarmRange[0] = NumberUtil.scaledToWhole(settings.temMin);
            temAlarmRange[1] = NumberUtil.scaledToWhole(settings.temMax);
        }
        temAlarmRangeView.setAlarmData(temAlarmRange, settings.temWarning);

        //湿度预警
        int[] humAlarmRange = new int[]{
                NumberUtil.roundScaledInt(settings.humMin, true)
                , NumberUtil.roundScaledInt(settings.humMax, false)};
        humAlarmRangeView.setAlarmRange(humAlarmRange, settings.humWarning);

        //温湿度校准
        float temCali = NumberUtil.scaledToDisplay(settings.temCali, fahrenheitMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "updateSettingUi() deviceSettings.temCali = " + settings.temCali + " ; temCali = " + temCali);
        }
        float humCali = NumberUtil.scaledToFloat(settings.humCali);
        calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);

        //版本
        setVersionInfo(settings.versionSoft, canShowUpdate());
        setHardVersion(settings.versionHard);

        // Without a token the offline device list is the only persistent copy, so the settings
        // JSON is written back into it on every UI refresh.
        if (!AccountConfig.read().isHadToken()) {
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            AbsDevice dev = config.getDevices(settings.sku.name(), settings.device);
            if (dev != null) {
                DeviceExtMode ext = dev.getDeviceExt();
                String json = JsonUtil.toJson(settings);

                ext.setDeviceSettings(json);
                config.addOfflineDevice(dev);
            }
        }
    }

    @Override
    protected void onHumAlarmRangeChanged(int minHum, int maxHum, boolean alarm) {
        // Whole percentages are scaled by 100 for the device, for example 40 to 70 percent becomes
        // 4000 and 7000.
        HumWarningController controller = new HumWarningController(alarm, minHum * 100, maxHum * 100);
        sendBleCommand(controller);
    }

    @Override
    protected void onHumCalibrate(float humCali) {
        // The float offset is converted to the device's integer form before sending.
        int humCaliRound = NumberUtil.floatToScaled(humCali);
        sendBleCommand(new HumCaliController(humCaliRound));
    }

    @Override
    protected void onTemAlarmRangeChanged(int minTem, int maxTem, boolean alarm) {
        int minTemCha;
        int maxTemCha;
        // Celsius values are scaled by 100 directly, for example -20 to 60 becomes -2000 and 6000;
        // Fahrenheit values go through toCelsiusRounded instead of this scaling.
        if (fahrenheitMode) {
            minTemCha = NumberUtil.toCelsiusRounded(minTem);
            maxTemCha = NumberUtil.toCelsiusRounded(maxTem);
        } else {
            minTemCha = minTem * 100;
            maxTemCha = maxTem * 100;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemAlarm() minTem = " + minTemCha + " ; maxTem = " + maxTemCha);
        }
        sendBleCommand(new TemWarningController(alarm, minTemCha, maxTemCha));
    }

    @Override
    protected void onTemCalibrate(boolean fahrenheit, float temCali) {
        // The unit flag comes from the caller here, not from fahrenheitMode.
        int temCali100 = NumberUtil.toScaledInt(temCali, fahrenheit);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemCali() temCali = " + temCali + " ; temCali100 = " + temCali100);
        }
        sendBleCommand(new TemCaliController(temCali100));
    }

    @Override
    protected void connectBle() {
        bleController.onConnectBle();
    }

    @Override
    protected void onDeleteData() {
        // The result comes back through onBleWriteSuc or onBleWriteFail with the reset command's
        // type, which gets its own failure toast and no screen revert.
        sendBleCommand(new ResetDataController());
    }

    @Override
    protected void onDeleteDevice() {
        // Success is reported through onUnbindSuc.
        unBindM.unbindDevice(this);
    }

    @Override
    protected void onReleaseResources() {
        // The hide event closes any HintDialog1 still open, such as the one from
        // beNotifyBleOperation.
        bleController.destroy();
        HintDialog1.sendHideEvent();
        if (dataCleared) {
            dataCleared = false;
            FreshDataEvent.sendFreshData();
        }
    }

    @Override
    protected void onRenameDevice(String renameDevice) {
        // With a token, the name goes to the server and is applied only in
        // onDeviceSettingsResponse; without one, it is written to the offline list on a pool
        // thread.
        showLoadingDialog();
        if (AccountConfig.read().isHadToken()) {
            DeviceSettings temp = deviceSettings;
            DSRequestCon.DeviceSettingNameRequest request = new DSRequestCon.DeviceSettingNameRequest(
                    transactions.createTransaction(), temp.sku, temp.device, renameDevice);
            onUpdateSetting(request);
        } else {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    updateOfflineDeviceName(deviceSettings.sku.name(), deviceSettings.device, renameDevice);
                }
            });
        }
    }

    @Override
    protected void onUpdateConfirmed() {
        // Nothing to install unless onDeviceUpdateResponse kept a needed update.
        if (checkVersion == null) {
            return;
        }
        // The update screen gets the device's current soft version along with the server's version
        // info.
        checkVersion.setCurVersionSoft(deviceSettings.versionSoft);
        UpdateAc.startUpdate(this, deviceSettings.sku.name(), deviceSettings.deviceName, checkVersion);
    }

    /**
     * Order matters: the BLE controller is torn down before the main screen opens with the unbind
     * extras, then the Bluetooth link is closed and the deletion counted.
     */
    protected void unbindAndExit(String message) {
        showToast(message);
        bleController.destroy();
        dismissUpdateHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceSettings.device);
        bundle.putString("intent_ac_key_sku", deviceSettings.sku.name());

        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        BleController.getInstance().closeBt();
        Sku sku = this.getSku();
        if (sku != null) {
            String skuName = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", skuName);
        }
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        setBleState(3);
        connectBle();
    }

    @Override
    public void beNotifyBleOperation() {
        HintDialog1.showWithText(this, ResUtil.getString(R.string.h5072_notify_user_operation_ble)
                , ResUtil.getString(R.string.done));
    }

    /**
     * Only errors for the clear-data and rename requests are shown and close the loading dialog;
     * errors for firmware checks or other setting uploads are dropped here.
     */
    @Override
    protected void showErrorMessage(ErrorResponse response) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onRequestError()");
        BaseRequest request = response.request;

        boolean want = false;
        if (request instanceof DataClearRequest) {
            want = true;
            dismissLoadingDialog();
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            want = true;
            dismissLoadingDialog();
        }
        if (want) {
            super.showErrorMessage(response);
        }
    }

    @Override
    public void onBleClose() {
        setBleState(1);
    }

    @Override
    public void onBleConnectFail() {
        setBleState(4);
    }

    @Override
    public void onBleConnectSuc() {
    }

    @Override
    public void onBleOpen() {
        setBleState(3);
        connectBle();
    }

    /**
     * A failed settings write redraws the controls from deviceSettings, undoing the user's unsaved
     * edit on screen.
     */
    @Override
    public void onBleWriteFail(byte commandType) {
        //17：重置数据命令
        if (17 == commandType) {
            toast(R.string.h5072_reset_device_fail);
        } else {
            toast(R.string.h5072_update_settings_fail);
            updateSettingUi4(deviceSettings);
        }
    }

    @Override
    public void onBleWriteSuc(byte type) {
        // A reset write leaves the loading dialog open; every other successful write closes it.
        if (17 != type) {
            this.dismissLoadingDialog();
        }
        // Only command types 3 and 4 refresh the stored warning model, taken from the BLE
        // controller's settings.
        if (4 == type || 3 == type) {
            DeviceSettings temp = bleController.getDeviceSettings();
            //更新温湿度预警信息
            H50WarnMode h50WarnMode = temp.toH50WarnMode();
            WarnConfig warnConfig = WarnConfig.read();
            warnConfig.updateWarnModel(temp.device, h50WarnMode);
        }
        // After onReadDeviceInfoSuc, deviceSettings is the object the BLE controller returned at
        // that time.
        updateSettingUi4(deviceSettings);
        WarningConfig.read().updateWaitingBleInfo(deviceSettings.toWaitingBleInfo());
    }

    @Override
    public void onClearData(DataClearRequest request) {
        showLoadingDialog();
        if (!AccountConfig.read().isHadToken()) {
            ThreadPoolUtil.getThreadPool().execute(new com.solritor.base2app.util.CaughtRunnable() {
                @Override
                protected void runSafe() {
                    String message = ResUtil.getString(R.string.temhum_data_clear_suc);
                    deleteLocalData(message, deviceSettings.device, deviceSettings.sku);
                }
            });
        } else {
            Cache.get(INet.class).dataClear(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        LogInfra.Log.i("AbsTHBleSettingAc", "DataClearResponse()");
        String message = response.message;
        DataClearRequest request = response.getRequest();
        String device = request.device;
        Sku sku = Sku.createSkuByName(request.sku);
        if (sku == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "重置数据的sku参数错误");
            return;
        }
        deleteLocalData(message, device, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingsResponse(DeviceSettingsResponse response) {
        BaseRequest request = response.request;
        if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            dismissLoadingDialog();
            String name = ((DSRequestCon.DeviceSettingNameRequest) request).deviceName;
            renameDevice(name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onDeviceUpdateResponse()");
        CheckVersion checkVersion = response.checkVersion;
        boolean updateVersion = checkVersion.isNeedUpdate();
        if (updateVersion) {
            this.checkVersion = checkVersion;
        } else {
            this.checkVersion = null;
        }
        VersionCheckEvent.sendVersionCheckUpdate(updateVersion);
        setVersionInfo(deviceSettings.versionSoft, canShowUpdate());

        if (this.checkVersion != null) {
            // The local checkVersion is the same object just stored in the field.
            showUpdateHintDialog(deviceSettings.device, checkVersion);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bleController.onPause();
    }

    @Override
    public void onReadDeviceInfoSuc() {
        // The settings read from the device replace the intent-built copy but keep the activity's
        // device name, and the screen, warning model and firmware check are all refreshed
        // afterwards.
        setBleState(2);
        DeviceSettings temp = bleController.getDeviceSettings();
        temp.deviceName = deviceSettings.deviceName;
        deviceSettings = temp;
        updateSettingUi4(temp);

        //更新温湿度预警信息
        H50WarnMode h50WarnMode = temp.toH50WarnMode();
        WarnConfig warnConfig = WarnConfig.read();
        warnConfig.updateWarnModel(temp.device, h50WarnMode);

        checkFirmwareUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bleOperationPending) {
            bleOperationPending = false;
            beNotifyBleOperation();
        }
        bleController.onResume();
        THMemoryUtil.getInstance().setTrendChartReading(false);
        OtaManager.getInstance().setRunning(false);
        OtaManager.getInstance().setPaused(false);

        if (isPermissionGranted()) {
            // This local variable is the shared BleController singleton and shadows the field of
            // the same name.
            BleController bleController = BleController.getInstance();
            if (!bleController.isConnected()) {
                setBleState(3);
                connectBle();
            }
        }
    }

    @Override
    public void onUnbindSuc(String sku, String device, String response) {
        OfflineDeviceListConfig.read().removeBoundDevice(deviceSettings.sku.name(), deviceSettings.device);
        unbindAndExit(ResUtil.getString(R.string.delete_success));
    }

    @Override
    public void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request) {
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSetting() request = " + request);
        if (request instanceof DSRequestCon.DeviceSettingUploadRateRequest) {
            Cache.get(INet.class).updateSettingsUploadRate((DSRequestCon.DeviceSettingUploadRateRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            Cache.get(INet.class).updateSettingsName((DSRequestCon.DeviceSettingNameRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            Cache.get(INet.class).updateSettingsTem((DSRequestCon.DeviceSettingTemRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            Cache.get(INet.class).updateSettingsHum((DSRequestCon.DeviceSettingHumRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingRequest){
            Cache.get(INet.class).updateSettings((DSRequestCon.DeviceSettingRequest) request)
                    .enqueue(new Network.IHCallBack<>(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSucEvent()");
        bleOperationPending = true;
        checkVersion = null;
        setVersionInfo(deviceSettings.versionSoft, canShowUpdate());
    }

    @Override
    public void onUpdateTHValue(int temCali100, int humCali100, boolean fahrenheit) {
        currentTem = NumberUtil.sumScaled(fahrenheitMode, temCali100, 0);
        currentHum = NumberUtil.scaledToFloat(humCali100);
        if (fahrenheit) {
            float temCali = NumberUtil.scaledToDisplay(deviceSettings.temCali, fahrenheitMode);
            float humCali = NumberUtil.scaledToFloat(deviceSettings.humCali);
            calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);
        }
    }

    @Override
    protected boolean canShowUpdate() {
        return checkVersion != null;
    }

    @Override
    public String getBluetoothAddress() {
        return deviceSettings.address;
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
    protected String getDeviceName() {
        return deviceSettings.deviceName;
    }

    @Override
    public Sku getSku() {
        return deviceSettings.sku;
    }

    @Override
    protected String getSkuModel() {
        return deviceSettings.sku.name();
    }

    @Override
    protected boolean isTemAlarmOn() {
        return fahrenheitMode;
    }

    @Override
    protected int[] getTemAlarmRange() {
        // The two ranges are the same limits in each unit, since -20 °C is -4 °F and 60 °C is 140
        // °F.
        return fahrenheitMode ? new int[]{-4, 140} : new int[]{-20, 60};
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
    }

    @Override
    protected float[] getTemCaliValues() {
        // The Fahrenheit limit is the Celsius one times 1.8, rounded: 1.6 times 1.8 is 2.88, shown
        // as 2.9.
        return fahrenheitMode ? new float[]{-2.9f, 2.9f} : new float[]{-1.6f, 1.6f};
    }

    @Override
    protected float[] getHumCaliValues() {
        return new float[]{-9.0f, 9.0f};
    }

    @Override
    protected void onParseIntent(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String bleAddress = intent.getStringExtra("intent_ac_key_bleAddress");
        String secretCode = intent.getStringExtra("intent_ac_key_secretCode");
        String address = bleAddress;
        deviceSettings = new DeviceSettings();
        deviceSettings.address = address;
        deviceSettings.deviceName = deviceName;
        deviceSettings.sku = Sku.createSkuByName(sku);
        deviceSettings.device = device;
        deviceSettings.secretCode = secretCode;

        LogicRunnable controllers = createLogicRunnable();
        bleController = new DSBleController(transactions, this, controllers, deviceSettings);
        fahrenheitMode = H5Config.read().isFahOpen();

        // The unbinder takes the raw sku string from the intent, not the parsed Sku.
        unBindM = new UnUnBindMV1(this, sku, device);
    }
}
