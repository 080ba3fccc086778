/*
 * Settings screen for one temperature/humidity sensor that edits its alarm ranges, calibration,
 * name and stored data, and offers firmware updates and unbinding. The screen's settings object is
 * first built from the launch intent. It is replaced by the settings read over Bluetooth once the
 * device info arrives, and that read triggers a server version check. Edits from the base screen
 * become BLE controller commands, while renames and data clears use the network when an account
 * token exists and local storage otherwise. Results return through the BLE callbacks and EventBus
 * subscribers, which redraw the UI from the settings object.
 */
package com.lanronia.h5074.chart;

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
import com.lanronia.base2home.update.UpdateHintConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5074.R;
import com.lanronia.h5074.ble.OtaFlag;
import com.lanronia.h5074.ble.comm.BleProcessor;
import com.lanronia.h5074.ble.controller.HumCaliController;
import com.lanronia.h5074.ble.controller.HumWarningController;
import com.lanronia.h5074.ble.controller.IController;
import com.lanronia.h5074.ble.controller.ResetDataController;
import com.lanronia.h5074.ble.controller.TemCaliController;
import com.lanronia.h5074.ble.controller.TemWarningController;
import com.lanronia.h5074.chart.db.DbController;
import com.lanronia.h5074.update.UpdateAc;
import com.lanronia.h5074.update.UpdateAcV1;
import com.lanronia.h5074.update.UpdateSucEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.AbsTHBleSettingAc;
import com.lanronia.ui.dialog.ConfirmDialogV1;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class THSettingAc extends AbsTHBleSettingAc implements IDsBleAc {
    /**
     * Created in onParseIntent and shared with settings, so every method that touches it depends
     * on the intent having been parsed first.
     */
    private IDsBleController bleController;
    /**
     * Current device state; the UI is always redrawn from this object, so it acts as the rollback
     * source when a BLE write fails.
     */
    private DeviceSettings settings;
    /**
     * Read once in onParseIntent; picks the unit for alarm ranges, calibration limits and
     * displayed values for the life of the screen.
     */
    private boolean fahrenheit;
    /**
     * Latest display-unit reading from onUpdateTHValue, passed to the calibration view along with
     * the calibration offsets.
     */
    private float currentTem;
    private float currentHum;
    /**
     * Set by UpdateSucEvent and consumed once in onResume to show the BLE hint after returning
     * from the update screen.
     */
    private boolean updateSucFlag;
    /**
     * Non-null only while the last version check reported an update; canShowUpdate and
     * onUpdateConfirmed both read it, and a failed BLE connection clears it.
     */
    private CheckVersion pendingVersion;

    /**
     * Posts FreshDataEvent at most once per clear, and only if a clear actually finished, then
     * resets the flag.
     */
    private void resetFreshData() {
        if (dataClearedFlag) {
            dataClearedFlag = false;
            FreshDataEvent.post();
        }
    }

    /**
     * Set in clearDeviceData on a worker thread and read when resources are released.
     */
    private boolean dataClearedFlag;

    /**
     * The bundle keys written here must match the ones onParseIntent reads back.
     */
    public static void launch(Activity activity, String sku, String device, String name, String mac, String bleName) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", name);
        bundle.putString("intent_ac_key_bleAddress", mac);
        bundle.putString("intent_ac_key_bleName", bleName);
        JumpUtil.jump(activity, THSettingAc.class, bundle);
    }

    /**
     * 处理 离线状态的重命名
     */
    private void renameOfflineDevice(String sku, String device, String deviceName) {
        // Runs on a pool thread, started from onRenameDevice when there is no account token.
        AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
        // Both early exits close the loading dialog opened by onRenameDevice, so the user is not
        // left with a spinner.
        if (absDevice == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "未找到对应的设备信息");
            dismissLoadingDialog();
            return;
        }
        // The name is stored twice, on the device entry and inside its settings JSON, so both are
        // updated before the entry is saved again.
        absDevice.setDeviceName(deviceName);
        DeviceExtMode deviceExtMode = absDevice.getDeviceExt();
        String json = deviceExtMode.getDeviceSettings();
        DeviceSettings deviceSettings = JsonUtil.fromJson(json, DeviceSettings.class);
        if (deviceSettings == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "deviceSettings fromJson to error; deviceSettingsJson = " + json);
            dismissLoadingDialog();
            return;
        }
        deviceSettings.deviceName = deviceName;
        deviceExtMode.setDeviceSettings(JsonUtil.toJson(deviceSettings));
        OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
        // The UI and event update is posted to the main thread because this method runs on a
        // worker.
        runOnUiThread(new com.lanronia.base2home.util.CaughtRunnable() {
            @Override
            protected void execute() {
                applyDeviceName(deviceName);
            }
        });
        dismissLoadingDialog();
    }

    /**
     * If the hint may still be shown for this sku and device, a confirm dialog leads to
     * onUpdateConfirmed; otherwise the base class's update hint dialog is used. Any exception is
     * only printed.
     */
    private void showUpdateHint(CheckVersion checkVersion) {
        try {
            String deviceAr = settings.getDevice();
            String deviceName = settings.deviceName;
            String bleAddress = getBluetoothAddress();
            String sku = getSku().name();
            checkVersion.setCurVersionSoft(settings.getVersionSoft());
            if (UpdateHintConfig.read().canShowUpdateHint(sku, deviceAr)) {
                String updateHint = checkVersion.getPopupDes();
                ConfirmDialogV1.showWithDoneListener(this, ResUtil.getString(R.string.update_hint_dialog_title),
                        updateHint, ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.update_hint_dialog_done),
                        this::onUpdateConfirmed);
            } else {
                showUpdateHintDialog(settings.getDevice(), checkVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the firmware and hardware versions that onReadDeviceInfoSuc copies into settings. The
     * reply comes back through onDeviceUpdateResponse.
     */
    private void requestUpdateCheck() {
        String sku = settings.getSku().name();
        String device = settings.getDevice();
        String requestId = transactions.createTransaction();
        String versionSoft = settings.getVersionSoft();
        String versionHard = settings.getVersionHard();
        DeviceUpdateRequest request = new DeviceUpdateRequest(requestId, versionSoft, versionHard, sku, device, "");
        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * When disconnected, the command is not kept. The method only starts a reconnect (setting the
     * same state value 3 used by onBleOpen and onResume), so the user has to apply the change
     * again.
     */
    private void sendBleCommand(IController controller) {
        if (BleController.getInstance().isConnected()) {
            bleController.sendCommand(controller);
        } else {
            setBleState(3);
            connectBle();
        }
    }

    /**
     * Broadcasts the change before storing it locally, then refreshes the name shown on screen.
     */
    private void applyDeviceName(String deviceName) {
        THDsChangeEvent.sendDeviceNameEvent(settings.getSku(), settings.getAddress(), deviceName);
        settings.deviceName = deviceName;
        resetDeviceName();
    }

    /**
     * Converts the device's scaled integer values to display values for the alarm and calibration
     * views, using the unit chosen in onParseIntent.
     */
    private void updateSettingUi(DeviceSettings deviceSettings) {
        resetDeviceName();

        int[] temAlarmRange = new int[]
                {
                        fahrenheit ? NumberUtil.toFahrenheitRounded(deviceSettings.temMin) : NumberUtil.scaledToWhole(deviceSettings.temMin),
                        fahrenheit ? NumberUtil.toFahrenheitRounded(deviceSettings.temMax) : NumberUtil.scaledToWhole(deviceSettings.temMax)
                };
        temAlarmRangeView.setAlarmData(temAlarmRange, deviceSettings.temWarning);
        int[] humAlarmRange = new int[]
                {
                        NumberUtil.roundScaledInt(deviceSettings.humMin, true),
                        NumberUtil.roundScaledInt(deviceSettings.humMax, false)
                };
        humAlarmRangeView.setAlarmRange(humAlarmRange, deviceSettings.humWarning);
        float temCali = NumberUtil.scaledToDisplay(deviceSettings.temCali, fahrenheit);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "updateSettingUi() deviceSettings.temCali = " + deviceSettings.temCali + " ; temCali = " + temCali);
        }
        float humCali = NumberUtil.scaledToFloat(deviceSettings.humCali);
        calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);
        setVersionInfo(deviceSettings.getVersionSoft(), canShowUpdate());
        setHardVersion(deviceSettings.getVersionHard());
        // Without an account token the offline device list is the only persistent copy, so the
        // rendered settings are written back into it to keep it matching the device.
        if (!AccountConfig.read().isHadToken()) {
            OfflineDeviceListConfig listConfig = OfflineDeviceListConfig.read();
            AbsDevice absDevice = listConfig.getDevices(deviceSettings.getSku().name(), deviceSettings.getDevice());
            if (absDevice != null) {
                absDevice.getDeviceExt().setDeviceSettings(JsonUtil.toJson(deviceSettings));
                listConfig.addOfflineDevice(absDevice);
            }
        }
    }

    @Override
    protected void onHumAlarmRangeChanged(int minHum, int maxHum, boolean on) {
        // The UI gives whole percentages and the command takes them scaled by 100; for example,
        // 30..70 becomes 3000..7000.
        int minHum100 = minHum * 100;
        int maxHum100 = maxHum * 100;
        IController controller = new HumWarningController(on, minHum100, maxHum100);
        sendBleCommand(controller);
    }

    @Override
    protected void onHumCalibrate(float humCali) {
        int humCali100 = NumberUtil.floatToScaled(humCali);
        IController controller = new HumCaliController(humCali100);
        sendBleCommand(controller);
    }

    /**
     * In Celsius a whole degree is scaled by 100, so 25 becomes 2500. Fahrenheit input goes
     * through NumberUtil.toCelsiusRounded, so the device always receives scaled Celsius.
     */
    @Override
    protected void onTemAlarmRangeChanged(int minTemValue, int maxTemValue, boolean on) {
        int minTem100;
        int maxTem100;
        if (fahrenheit) {
            minTem100 = NumberUtil.toCelsiusRounded(minTemValue);
            maxTem100 = NumberUtil.toCelsiusRounded(maxTemValue);
        } else {
            minTem100 = minTemValue * 100;
            maxTem100 = maxTemValue * 100;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemAlarm() minTem = " + minTem100 + " ; maxTem = " + maxTem100);
        }
        IController controller = new TemWarningController(on, minTem100, maxTem100);
        sendBleCommand(controller);
    }

    @Override
    protected void onTemCalibrate(boolean fahrenheit, float temCali) {
        // The calibration value is converted from the display unit into the device's scaled
        // integer before it is sent.
        int temCali100 = NumberUtil.toScaledInt(temCali, fahrenheit);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemCali() temCali = " + temCali + " ; temCali100 = " + temCali100);
        }
        IController controller = new TemCaliController(temCali100);
        sendBleCommand(controller);
    }

    @Override
    protected void connectBle() {
        bleController.onConnectBle();
    }

    @Override
    protected void onDeleteData() {
        // Sent through BleProcessor directly, so unlike sendBleCommand there is no connection
        // check or reconnect here. The write result arrives in onBleWriteSuc or onBleWriteFail.
        IController controller = new ResetDataController();
        BleProcessor.INSTANCE.sendControllers(false, controller);
    }

    @Override
    protected void onDeleteDevice() {
        unBindM.unbindDevice(this);
    }

    @Override
    protected void onReleaseResources() {
        // Called when the screen is torn down: stops BLE, hides any open hint dialog, and
        // announces a finished data clear.
        bleController.destroy();
        HintDialog1.sendHideEvent();
        resetFreshData();
    }

    @Override
    protected void onRenameDevice(final String deviceName) {
        showLoadingDialog();
        // With a token the rename goes to the server and completes in onDeviceSettingsResponse.
        // Without one it is written to offline storage on a worker thread.
        if (AccountConfig.read().isHadToken()) {
            String device = settings.getDevice();
            Sku sku = settings.getSku();
            String transaction = transactions.createTransaction();
            DSRequestCon.DeviceSettingNameRequest request = new DSRequestCon.DeviceSettingNameRequest(transaction, sku, device, deviceName);
            onUpdateSetting(request);
        } else {
            ThreadPoolUtil.getThreadPool().execute(new com.lanronia.base2home.util.CaughtRunnable() {
                @Override
                protected void execute() {
                    renameOfflineDevice(settings.getSku().name(), settings.getDevice(), deviceName);
                }
            });
        }
    }

    @Override
    protected void onUpdateConfirmed() {
        // Read once into a local for the null check, since a failed connection event can clear the
        // field.
        CheckVersion checkVersion = pendingVersion;
        if (checkVersion == null) {
            return;
        }
        checkVersion.setCurVersionSoft(settings.getVersionSoft());
        String versionHard = settings.getVersionHard();
        // Hardware versions that parse at or above "2.00.00" use the newer update screen. For
        // example, "2.01.00" opens UpdateAcV1, while a lower parsed value opens UpdateAc.
        boolean otaV1 = NumberUtil.parseScaledInt(versionHard) >= NumberUtil.parseScaledInt("2.00.00");
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "toUpdateAc() otaV1 = " + otaV1 + " ; versionHard = " + versionHard);
        }
        if (otaV1) {
            UpdateAcV1.launch(this, settings.getSku().name(), settings.deviceName, pendingVersion);
        } else {
            UpdateAc.launch(this, settings.getSku().name(), settings.deviceName, pendingVersion);
        }
    }

    @Override
    protected void showErrorMessage(ErrorResponse response) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onRequestError()");
        BaseRequest request = response.request;
        // Only data-clear and rename failures close the loading dialog and reach the base error
        // display; failures of any other request are dropped without a message.
        boolean handled = true;
        if (request instanceof DataClearRequest) {
            dismissLoadingDialog();
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            dismissLoadingDialog();
        } else {
            handled = false;
        }
        if (handled) {
            super.showErrorMessage(response);
        }
    }

    @Override
    public String getBluetoothAddress() {
        return settings.getAddress();
    }

    @Override
    public Sku getSku() {
        return settings.getSku();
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
        return settings.deviceName;
    }

    @Override
    protected float[] getHumCaliValues() {
        // Humidity calibration is limited to ±9 in display units.
        return new float[]{-9f, 9f};
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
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
     * A failure for command byte 0x11 only shows a toast. Any other failure also redraws from
     * settings, which puts back the values the user had changed in the views.
     */
    @Override
    public void onBleWriteFail(byte cmd) {
        if (0x11 == cmd) {
            toast(R.string.h5072_reset_device_fail);
        } else {
            toast(R.string.h5072_update_settings_fail);
            updateSettingUi(settings);
        }
    }

    @Override
    public void onBleWriteSuc(byte cmd) {
        // Command 0x11 leaves the loading dialog open.
        if (cmd != 0x11) {
            dismissLoadingDialog();
        }
        // For command bytes 0x03 and 0x04 the warning model is rebuilt from the controller's
        // settings, so local warning checks use the values just written.
        if (cmd == 0x04 || cmd == 0x03) {
            DeviceSettings deviceSettings = bleController.getDeviceSettings();
            H50WarnMode warnMode = deviceSettings.toH50WarnMode();
            WarnConfig.read().updateWarnModel(deviceSettings.getDevice(), warnMode);
        }
        updateSettingUi(settings);
        // Only skus that support BLE broadcast warnings get their waiting-BLE info refreshed.
        if (Sku.supportBleBroadcastWarningSku(getSku().name())) {
            WarningConfig.read().updateWaitingBleInfo(settings.toWaitingBleInfo());
        }
    }

    @Override
    public void onClearData(DataClearRequest request) {
        showLoadingDialog();
        // Online, the server clear reply arrives in onDataClearResponse, which then deletes the
        // local data. Offline, the local delete runs at once on a pool thread with the app's own
        // success text.
        if (AccountConfig.read().isHadToken()) {
            Cache.get(INet.class).dataClear(request).enqueue(new Network.IHCallBack<>(request));
        } else {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    String message = ResUtil.getString(R.string.temhum_data_clear_suc);
                    clearDeviceData(message, settings.getDevice(), settings.getSku());
                }
            });
        }
    }

    /**
     * Always runs off the main thread, either from the pool or from the BACKGROUND subscriber,
     * because it deletes from the database and then sleeps.
     */
    private void clearDeviceData(String message, String device, Sku sku) {
        // Removes both the stored readings and the list index entry for the device, so no stale
        // records remain.
        DbController.deleteAll(sku, device);
        THListIndexConfig.read().remove(device);
        // Keeps the loading dialog up for two more seconds before the toast and dismissal are
        // posted to the main thread.
        SystemClock.sleep(2000);
        // Marks the clear so that resetFreshData posts a fresh-data event when the screen is
        // released.
        dataClearedFlag = true;
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void runSafe() {
                showToast(message);
                dismissLoadingDialog();
            }
        });
        // Analytics are recorded only when a sku is known; the offline path passes
        // settings.getSku(), which is not checked earlier.
        if (sku != null) {
            String eventName = "delete_data";
            String skuName = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", eventName, skuName);
        }
    }

    /**
     * Runs on a background thread, so the database work in clearDeviceData does not block the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        // Responses are matched to this screen's own transactions; other screens' replies are
        // ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i("AbsTHBleSettingAc", "DataClearResponse()");
        String message = response.message;
        DataClearRequest dataClearRequest = response.getRequest();
        String device = dataClearRequest.device;
        // The sku comes from the request echoed back in the response; if the name no longer
        // resolves, the local data is kept and the dialog is not dismissed here.
        Sku sku = Sku.createSkuByName(dataClearRequest.sku);
        if (sku == null) {
            LogInfra.Log.e("AbsTHBleSettingAc", "重置数据的sku参数错误");
            return;
        }
        clearDeviceData(message, device, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingsResponse(final DeviceSettingsResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        BaseRequest request = response.request;
        // Only rename replies are handled; the other setting update requests sent by
        // onUpdateSetting get no success handling here.
        if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            dismissLoadingDialog();
            DSRequestCon.DeviceSettingNameRequest nameRequest = (DSRequestCon.DeviceSettingNameRequest) request;
            applyDeviceName(nameRequest.deviceName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateResponse(DeviceUpdateResponse response) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onDeviceUpdateResponse()");
        CheckVersion checkVersion = response.checkVersion;
        // The field is set before any dialog opens, so onUpdateConfirmed can read it.
        // setVersionInfo then shows or hides the update entry based on whether it is null.
        boolean needUpdate = checkVersion.isNeedUpdate();
        if (needUpdate) {
            pendingVersion = checkVersion;
            if (checkVersion.isShowPopup()) {
                showUpdateHint(checkVersion);
            } else {
                showUpdateHintDialog(settings.getDevice(), checkVersion);
            }
        } else {
            pendingVersion = null;
        }
        VersionCheckEvent.postEvent(needUpdate);
        setVersionInfo(settings.getVersionSoft(), canShowUpdate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // A failed connection drops the pending update, so the update entry is hidden until a
        // later device-info read checks again.
        if (!event.isSuccess()) {
            pendingVersion = null;
            setVersionInfo(settings.getVersionSoft(), canShowUpdate());
        }
    }

    @Override
    protected void onParseIntent(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String bleAddress = intent.getStringExtra("intent_ac_key_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_key_bleName");
        // Settings start with only the identity from the launch intent; versions and thresholds
        // arrive later in onReadDeviceInfoSuc.
        settings = new DeviceSettings(Sku.createSkuByName(sku), device);
        settings.setAddress(bleAddress);
        settings.setBleName(bleName);
        settings.deviceName = deviceName;
        bleController = new H5074DsBle(transactions, this, settings);
        // Must be read before any view is drawn, because every conversion in this screen branches
        // on it.
        fahrenheit = H5Config.read().isFahOpen();
        unBindM = new UnUnBindMV1(this, sku, device);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bleController.onPause();
    }

    @Override
    public void onReadDeviceInfoSuc() {
        setBleState(2);
        DeviceSettings deviceSettings = bleController.getDeviceSettings();
        // The name is not read over BLE, so the name from the intent or an earlier rename is
        // copied onto the fresh object before it replaces settings.
        deviceSettings.deviceName = settings.deviceName;
        settings = deviceSettings;
        updateSettingUi(deviceSettings);
        H50WarnMode warnMode = deviceSettings.toH50WarnMode();
        WarnConfig.read().updateWarnModel(deviceSettings.getDevice(), warnMode);
        if (Sku.supportBleBroadcastWarningSku(getSku().name())) {
            WarningConfig.read().updateWaitingBleInfo(deviceSettings.toWaitingBleInfo());
        }
        // Placed last so the request carries the firmware and hardware versions just read from the
        // device.
        requestUpdateCheck();
    }

    @Override
    public void beNotifyBleOperation() {
        HintDialog1.showWithText(this, ResUtil.getString(R.string.h5072_notify_user_operation_ble),
                ResUtil.getString(R.string.done));
    }

    @Override
    protected void onResume() {
        super.onResume();
        bleController.onResume();
        // Clears the memory loaded marker and any OTA flag each time the screen is shown again,
        // for example after returning from an update screen.
        THMemoryUtil.getInstance().setLoaded(false);
        OtaFlag.instance.clearOta();
        // Reconnects only when permission is granted and no link exists, using the same state
        // value as sendBleCommand.
        if (isPermissionGranted()) {
            if (!BleController.getInstance().isConnected()) {
                setBleState(3);
                connectBle();
            }
        }
        if (updateSucFlag) {
            updateSucFlag = false;
            beNotifyBleOperation();
        }
    }

    @Override
    public void onUnbindSuc(String wifiSn, String topic, String device_ext) {
        // After a successful unbind the device is also removed from the offline list, so it does
        // not reappear without a login.
        OfflineDeviceListConfig listConfig = OfflineDeviceListConfig.read();
        listConfig.removeBoundDevice(settings.getSku().name(), settings.getDevice());
        deleteDeviceAndExit(ResUtil.getString(R.string.delete_success));
    }


    protected void deleteDeviceAndExit(String message) {
        showToast(message);
        // BLE and the event bus are shut down before leaving, so no late callbacks reach this
        // screen. The unbound device and sku go to the main screen in the bundle.
        bleController.destroy();
        unregisterEventBus();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", settings.getDevice());
        bundle.putString("intent_ac_key_sku", settings.getSku().name());
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        BleController.getInstance().closeBt();
        Sku sku = getSku();
        if (sku != null) {
            String eventName = "delete_device";
            String skuName = sku.name();
            AnalyticsRecorder.getInstance().recordTimes("use_count", eventName, skuName);
        }
    }

    @Override
    public void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request) {
        // Without a token, setting changes are not synced to the server at all.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSetting() request = " + request);
        // Request types are checked in this order and only the first match is sent; a request
        // matching none of them is dropped.
        if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            DSRequestCon.DeviceSettingNameRequest nameRequest = (DSRequestCon.DeviceSettingNameRequest) request;
            Cache.get(INet.class).updateSettingsName(nameRequest).enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            DSRequestCon.DeviceSettingTemRequest requestTem = (DSRequestCon.DeviceSettingTemRequest) request;
            Cache.get(INet.class).updateSettingsTem(requestTem).enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            DSRequestCon.DeviceSettingHumRequest requestHum = (DSRequestCon.DeviceSettingHumRequest) request;
            Cache.get(INet.class).updateSettingsHum(requestHum).enqueue(new Network.IHCallBack<>(request));
        } else if (request instanceof DSRequestCon.DeviceSettingRequest) {
            DSRequestCon.DeviceSettingRequest settingRequest = (DSRequestCon.DeviceSettingRequest) request;
            Cache.get(INet.class).updateSettings(settingRequest).enqueue(new Network.IHCallBack<>(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSucEvent()");
        updateSucFlag = true;
    }

    @Override
    public void onUpdateTHValue(int tem, int hum, boolean warning) {
        // Converts the device's scaled reading to display units with no offset added; the humidity
        // reading is unscaled the same way.
        currentTem = NumberUtil.sumScaled(this.fahrenheit, tem, 0);
        currentHum = NumberUtil.scaledToFloat(hum);
        // The calibration view is refreshed only when the device flags a warning; otherwise the
        // values are kept for the next full redraw.
        if (warning) {
            float temCali = NumberUtil.scaledToDisplay(settings.temCali, fahrenheit);
            float humCali = NumberUtil.scaledToFloat(settings.humCali);
            calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);
        }
    }

    @Override
    protected boolean canShowUpdate() {
        // The update entry is offered exactly while a version check result is pending.
        return pendingVersion != null;
    }

    @Override
    protected boolean isTemAlarmOn() {
        return this.fahrenheit;
    }

    @Override
    protected String getSkuModel() {
        return settings.getSku().name();
    }

    @Override
    protected float[] getTemCaliValues() {
        // The limits are the same span in each unit: 1.6 Celsius degrees is about 2.9 Fahrenheit
        // degrees (1.6 × 1.8 = 2.88).
        return fahrenheit ? new float[]{-2.9f, 2.9f} : new float[]{-1.6f, 1.6f};
    }

    @Override
    protected int[] getTemAlarmRange() {
        // -20 °C to 60 °C equals -4 °F to 140 °F, so either unit allows the same physical range.
        return fahrenheit ? new int[]{-4, 140} : new int[]{-20, 60};
    }
}
