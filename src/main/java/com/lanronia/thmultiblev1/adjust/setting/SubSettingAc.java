/*
 * Settings screen for one Bluetooth temperature and humidity sensor. It lets the user rename the
 * device, set alarm ranges and calibration offsets, and clear stored data. handleIntent builds
 * deviceInfo from the launch extras and wraps it in a BleOp, whose callbacks drive the
 * connection-state display, live readings and command results. Each change is first written to the
 * device as a controller. On a successful write the change is mirrored to the server when the
 * account has a token, and otherwise to OfflineDeviceListConfig. WarnConfig is refreshed from
 * deviceInfo whenever names or alarm settings change.
 */
package com.lanronia.thmultiblev1.adjust.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.ThUtil;
import com.lanronia.base2newth.data.DataConfig;
import com.lanronia.base2newth.data.TaskLinkConfig;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestClearData;
import com.lanronia.base2newth.net.RequestHum;
import com.lanronia.base2newth.net.RequestName;
import com.lanronia.base2newth.net.RequestTem;
import com.lanronia.base2newth.net.ResponseClearData;
import com.lanronia.base2newth.net.ResponseName;
import com.lanronia.base2newth.setting.EventAfterClearDataSuc;
import com.lanronia.base2newth.setting.EventNameChange;
import com.lanronia.base2newth.setting.IBleOpResult;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.thmultiblev1.INet;
import com.lanronia.thmultiblev1.R;
import com.lanronia.thmultiblev1.add.BindExt;
import com.lanronia.thmultiblev1.ble.ControllerClearData;
import com.lanronia.thmultiblev1.ble.ControllerHumCali;
import com.lanronia.thmultiblev1.ble.ControllerHumWarning;
import com.lanronia.thmultiblev1.ble.ControllerTemCali;
import com.lanronia.thmultiblev1.ble.ControllerTemWarning;
import com.lanronia.thmultiblev1.ble.EventHeart;
import com.lanronia.thmultiblev1.ble.ThBle;
import com.lanronia.thmultiblev1.pact.WarnConfig;
import com.lanronia.thmultiblev1.push.WarningImp;
import com.lanronia.ui.ac.AbsTHBleSubSettingAc;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubSettingAc extends AbsTHBleSubSettingAc {
    /**
     * Per-device settings built in handleIntent and handed to BleOp; every UI refresh, server
     * request and WarnConfig update reads its fields.
     */
    private Ext          deviceInfo;
    private BleOp        bleOp;
    /**
     * Read once from WarnConfig.fahOpen in handleIntent; it picks the unit for ranges, calibration
     * bounds and displayed readings.
     */
    private boolean      fahrenheit;
    /**
     * Set in onPause so onResume only reconnects when returning from a pause, not on the first
     * resume.
     */
    private boolean      wasPaused;
    /**
     * Latest live readings kept so updateSettingUi can redraw the calibration view without a new
     * heartbeat.
     */
    private float        displayTem;
    private float        displayHum;
    /**
     * Set by clearLocalData and consumed once in onReleased, which then posts
     * EventAfterClearDataSuc.
     */
    private boolean      clearingData;
    /**
     * Validity of the last live reading; false until a reading arrives, and passed to the
     * calibration view with the display values.
     */
    private boolean temHumValid;

    public SubSettingAc() {
        temHumValid = false;
        new Handler(Looper.getMainLooper());
    }

    /**
     * Runs off the main thread, either on the thread pool (offline) or on the EventBus background
     * thread (server response), so the blocking sleep below does not freeze the UI.
     */
    private void clearLocalData(String sku, String deviceId,String message) {
        clearingData = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
        TaskLinkConfig.read(deviceInfo.sku, deviceInfo.deviceId).clear();
        DbController.clearData(sku, deviceId);
        DataConfig dataConfig = DataConfig.read();
        dataConfig.updateLastDataClearTime(deviceInfo.sku, deviceInfo.deviceId, System.currentTimeMillis());
        // Holds the calling worker thread for 2000 ms, so the loading dialog stays up at least
        // that long before the toast appears.
        SystemClock.sleep(2000);
        // Dialog and toast calls must happen on the UI thread, because this method is called from
        // worker threads.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    /**
     * Called only after the device has confirmed the clear command. With a token the server clear
     * runs first, and onResponseClearData then wipes local data. Without a token the local wipe
     * runs directly with a fixed success message.
     */
    private void requestClearData() {
        if (AccountConfig.read().isHadToken()){
            showLoadingDialog();
            RequestClearData request = new RequestClearData(transactions.createTransaction(), deviceInfo.sku, deviceInfo.deviceId);
            Cache.get(IThNet.class)
                    .clearData(request)
                    .enqueue(new Network.IHCallBack<>(request));
        }else {
            // The wipe sleeps, so it is pushed to the thread pool rather than run on the caller,
            // which is the BLE write callback.
            showLoadingDialog();
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    clearLocalData(deviceInfo.sku, deviceInfo.deviceId, ResUtil.getString(R.string.temhum_data_clear_suc));
                }
            });
        }
    }

    /**
     * The extra keys here must match those read in handleIntent; parentId is only read back there
     * when groupOrder is non-zero.
     */
    public static void launch(Activity activity, int deviceType, String sku, String deviceId, String parentId, int groupOrder,
                              String address, String bleName,String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodsType", deviceType);
        bundle.putInt("intent_ac_key_order", groupOrder);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", deviceId);
        bundle.putString("intent_ac_key_parent_device", parentId);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", address);
        bundle.putString("intent_ac_key_bleName",bleName);
        JumpUtil.jumpWithBundle(activity, SubSettingAc.class, bundle);
    }

    @Override
    protected boolean isVersionClickable() {
        return false;
    }

    @Override
    protected void saveDeviceName(String newDeviceName) {
        if(!AccountConfig.read().isHadToken()){
            showLoadingDialog();
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            AbsDevice devices = config.getDevices(deviceInfo.sku, deviceInfo.deviceId);
            devices.setDeviceName(newDeviceName);
            DeviceExtMode deviceExt = devices.getDeviceExt();
            BindExt ext = this.deviceInfo.toBindExt();
            ext.deviceName = newDeviceName;
            deviceExt.setDeviceSettings(JsonUtil.toJson(ext));
            config.addOfflineDevice(devices);
            applyDeviceName(newDeviceName);
        }else {
            showLoadingDialog();
            RequestName requestName = new RequestName(transactions.createTransaction(), deviceInfo.sku, deviceInfo.deviceId, newDeviceName);
            Cache.get(IThNet.class)
                    .updateDeviceName(requestName)
                    .enqueue(new Network.IHCallBack<>(requestName));
        }
    }

    @Override
    protected boolean isTemAlarmOn() {
        return fahrenheit;
    }

    @Override
    protected void onVersionClick() {
        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsTHBleSettingAc", "toUpdateAc()");
        }
    }

    /**
     * Only rename and clear-data failures close the loading dialog and reach the user; failures of
     * other requests are not shown here.
     */
    @Override
    protected void showErrorMessage(ErrorResponse errorResponse) {
        boolean showError = false;
        if (errorResponse.request instanceof RequestName
                || errorResponse.request instanceof RequestClearData) {
            showError = true;
            dismissLoadingDialog();
        }
        if (showError) {
            super.showErrorMessage(errorResponse);
        }
    }

    @Override
    protected void deleteData() {
        sendBleController(new ControllerClearData());
    }

    @Override
    protected String getDeleteDataMessage() {
        return ResUtil.getString(R.string.h5072_dialog_reset_des);
    }

    @Override
    protected String getModel() {
        return deviceInfo.sku;
    }

    /**
     * The two pairs describe the same span: 3 °C × 1.8 = 5.4 °F, so ±3 °C becomes ±5.4 °F (offsets
     * carry no +32).
     */
    @Override
    protected float[] getTemCaliValues() {
        return fahrenheit
                ? new float[] { -5.4F, 5.4F }
                : new float[] { -3.0F, 3.0F };
    }

    @Override
    protected float[] getHumCaliValues() {
        return new float[] { -20.0F, 20.0F };
    }

    @Override
    protected int[] getTemAlarmRange() {
        // Same limits in both units: -20 × 1.8 + 32 = -4 and 60 × 1.8 + 32 = 140.
        return fahrenheit
                ? new int[] { -4, 140 }
                : new int[] { -20, 60 };
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[] { 0, 100 };
    }


    @Override
    protected String getDeviceName() {
        return deviceInfo.deviceName;
    }

    @Override
    protected void applyHumAlarm(int humMin, int humMax, boolean humAlarm) {
        // Whole-percent bounds are sent in hundredths, e.g. 30–70 % becomes 3000–7000.
        ControllerHumWarning controller = new ControllerHumWarning(humAlarm,
                humMin * 100,
                humMax * 100);
        sendBleController(controller);
    }

    @Override
    protected void applyHumCali(float humCali) {
        int value = NumberUtil.floatToScaled(humCali);
        ControllerHumCali controller = new ControllerHumCali(value);
        sendBleController(controller);
    }

    @Override
    protected void applyTemAlarm(int temMin, int temMax, boolean temAlarm) {
        int tmin, tmax;
        // The Celsius branch sends hundredths of a degree, e.g. 25 becomes 2500; Fahrenheit input
        // is handed to ThUtil.toCelsius instead.
        if (fahrenheit) {
            tmin = ThUtil.toCelsius(temMin);
            tmax = ThUtil.toCelsius(temMax);
        } else {
            tmin = temMin * 100;
            tmax = temMax * 100;
        }

        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemAlarm() minTem = " + tmin + " ; maxTem = " + tmax);
        }

        ControllerTemWarning controller = new ControllerTemWarning(temAlarm,tmin, tmax);
        sendBleController(controller);
    }

    @Override
    protected void applyTemCali(boolean fahrenheit, float temCali) {
        int value = NumberUtil.toScaledInt(temCali, fahrenheit);
        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemCali() temCali = " + temCali + " ; temCali100 = " + value);
        }
        ControllerTemCali controller = new ControllerTemCali(value);
        sendBleController(controller);
    }

    @Override
    protected void startScan() {
        bleOp.connectBle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThBle.instance.getOta().stop();
        // Stops any OTA run, then reconnects only if the screen was paused, permission is granted
        // and no link is up.
        if (wasPaused && isPermissionGranted() && !BleController.getInstance().isConnected()) {
            bleOp.connectBle();
        }
        wasPaused = false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        int goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        int groupOrder = intent.getIntExtra("intent_ac_key_order", 0);
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String deviceId = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String address = intent.getStringExtra("intent_ac_key_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_key_bleName");
        deviceInfo = new Ext();
        deviceInfo.deviceType = goodsType;
        deviceInfo.groupOrder = groupOrder;
        deviceInfo.sku = sku;
        deviceInfo.deviceId = deviceId;
        deviceInfo.deviceName = deviceName;
        deviceInfo.address = address;
        deviceInfo.bleName = bleName;
        // A missing order extra reads as 0, so the parent id is only stored for non-zero group
        // orders.
        if (groupOrder != 0) {
            String parentId = intent.getStringExtra("intent_ac_key_parent_device");
            deviceInfo.parentDevice = parentId;
        }
        fahrenheit = WarnConfig.read().fahOpen;
        // BleOp reports back through these callbacks. infoOver redraws the screen, stores the
        // warning range and uploads the settings.
        bleOp = new BleOp(deviceInfo, new IBleOpResult() {
            @Override
            public void infoOver() {
                showConnectState(2);
                updateSettingUi();
                WarnConfig.read().updateWarningRange(deviceInfo.toWarnRange());
                updateSetting();
            }

            @Override
            public void bleUnable() {
                showConnectState(1);
            }

            @Override
            public void bleConnecting() {
                showConnectState(3);
            }

            @Override
            public void bleDisconnect() {
                showConnectState(4);
            }

            @Override
            public void realThUpdate(int tem, int hum) {
                // A negative humidity marks the reading as invalid; the temperature is still
                // passed on.
                boolean validHumi = hum >= 0;
                updateRealTh(tem, hum, validHumi);

            }

            @Override
            public void writeResult(boolean success, byte cmd) {
                // 17: 清除数据指令
                if (cmd == 17) {
                    // The device is cleared first; server and local data are only cleared after
                    // the device reports success.
                    if (success) {
                        requestClearData();
                    } else {
                        toast(R.string.h5072_reset_device_fail);
                    }
                } else {
                    if (success) {
                        handleWriteResult(cmd);
                    } else {
                        toast(R.string.h5072_update_settings_fail);
                    }
                    // Redraws from deviceInfo whether or not the write succeeded, so the views
                    // always show what deviceInfo holds.
                    updateSettingUi();
                }
            }
        });
    }

    /**
     * Every settings change and the clear command pass through here. With no link the controller
     * is not queued; only a connection attempt is started.
     */
    private void sendBleController(AbsSingleController controller) {
        if (BleController.getInstance().isConnected()) {
            bleOp.sendController(controller);
        } else {
            startScan();
        }
    }

    private void updateSetting() {
        if (AccountConfig.read().isHadToken()) {
            RequestSetting request = new RequestSetting(transactions.createTransaction(), deviceInfo);
            Cache.get(INet.class)
                    .updateSetting(request)
                    .enqueue(new Network.IHCallBack<>(request));
        }
    }


    /**
     * Ignores readings that arrive after the activity is finishing or destroyed, since the
     * calibration view may no longer be usable.
     */
    private void updateRealTh(int tem, int hum, boolean temHumValid) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Cached so later calls to updateSettingUi pass the same validity flag as this reading.
        this.temHumValid = temHumValid;
        displayTem = NumberUtil.sumScaled(fahrenheit, tem, 0);
        displayHum = NumberUtil.scaledToFloat(hum);
        // 刷新温补界面
        float newTemCali = NumberUtil.scaledToDisplay(deviceInfo.temCali, fahrenheit);
        float newHumCali = NumberUtil.scaledToFloat(deviceInfo.humCali);
        calibrationView.updateCalibration3(displayTem, newTemCali, displayHum, newHumCali, temHumValid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventHeart event) {
        // The event's fields are used as they stand: hasRange as the validity flag, minValue as
        // temperature, maxValue as humidity and heartRate as battery.
        boolean temHumValid = event.hasRange;
        int tem = event.minValue;
        int hum = event.maxValue;
        int bat = event.heartRate;

        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsTHBleSettingAc", "onEventHeart() tem = " + tem + " ; hum = " + hum
                    + " ; battery = " + bat + " ; temHumValid = " + temHumValid);
        }

        updateRealTh(tem, hum, temHumValid);

        // Each heartbeat is also forwarded to the warning checker, stamped with the current time
        // and the validity flag.
        WarningImp.instance.submitWarning(deviceInfo.sku, deviceInfo.deviceId,
                temHumValid, tem, hum, true, bat, System.currentTimeMillis());
    }

    /**
     * Called only after a successful write of a command other than the clear command. Only the
     * temperature and humidity commands trigger a server upload, and only with a token. Any other
     * command leaves both the server and WarnConfig untouched.
     */
    private void handleWriteResult(byte cmd) {
        boolean isTheSameWarn = true;
        boolean hasToken = AccountConfig.read().isHadToken();
        // 7、4: 温度设置指令; 6、3: 湿度设置指令
        if (cmd == 7
                || cmd == 4) {
            if (hasToken) {
                RequestTem request = new RequestTem(transactions.createTransaction(),
                        deviceInfo.sku, deviceInfo.deviceId,
                        deviceInfo.temMin, deviceInfo.temMax,
                        deviceInfo.temWarning, deviceInfo.temCali);
                Cache.get(IThNet.class)
                        .updateDeviceTemConfig(request)
                        .enqueue(new Network.IHCallBack<>(request));
            }
            isTheSameWarn = false;
        } else if (cmd == 6
                || cmd == 3) {
            if (hasToken) {
                RequestHum request = new RequestHum(transactions.createTransaction(),
                        deviceInfo.sku, deviceInfo.deviceId,
                        deviceInfo.humMin, deviceInfo.humMax,
                        deviceInfo.humWarning, deviceInfo.humCali);
                Cache.get(IThNet.class)
                        .updateDeviceHumConfig(request)
                        .enqueue(new Network.IHCallBack<>(request));
            }
            isTheSameWarn = false;
        }
        // WarnConfig is refreshed even without a token, so local warnings follow the new ranges in
        // offline use.
        if (!isTheSameWarn) {
            WarnConfig.read().updateWarningRange(deviceInfo.toWarnRange());
        }
    }


    private void updateSettingUi() {
        // 刷新设备名称
        resetDeviceName();

        // 刷新温度预警范围
        int[] temAlarmRange = new int[2];
        if (fahrenheit) {
            temAlarmRange[0] = ThUtil.toFahrenheit(deviceInfo.temMin);
            temAlarmRange[1] = ThUtil.toFahrenheit(deviceInfo.temMax);
        } else {
            temAlarmRange[0] = ThUtil.toWholeDegrees(deviceInfo.temMin);
            temAlarmRange[1] = ThUtil.toWholeDegrees(deviceInfo.temMax);
        }
        temAlarmRangeView.setAlarmData(temAlarmRange,
                deviceInfo.temWarning);
        // 刷新湿度预警范围
        int[] humAlarmRange = new int[2];
        // The lower and upper humidity bounds are rounded with different flags before display.
        humAlarmRange[0] = NumberUtil.roundScaledInt(deviceInfo.humMin, true);
        humAlarmRange[1] = NumberUtil.roundScaledInt(deviceInfo.humMax, false);

        humAlarmRangeView.setAlarmRange(humAlarmRange,
                deviceInfo.humWarning);
        // 刷新温补界面
        float newTemCali = NumberUtil.scaledToDisplay(deviceInfo.temCali, fahrenheit);

        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsTHBleSettingAc", "updateSettingUi() deviceSettings.temCali = " + deviceInfo.temCali + " ; temCali = " + newTemCali);
        }

        float newHumCali = NumberUtil.scaledToFloat(deviceInfo.humCali);
        calibrationView.updateCalibration3(displayTem, newTemCali, displayHum, newHumCali, temHumValid);
        setVersion(deviceInfo.softVersion, isVersionClickable());
        setHardVersion(deviceInfo.hardVersion);

        // Offline, the serialized settings are written back to the stored device entry on a worker
        // thread, so it keeps what the device reported.
        if(!AccountConfig.read().isHadToken()){
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
                    AbsDevice devices = config.getDevices(deviceInfo.sku, deviceInfo.deviceId);
                    devices.getDeviceExt().setDeviceSettings(JsonUtil.toJson(deviceInfo.toBindExt()));
                    config.addOfflineDevice(devices);
                }
            });
        }
    }

    @Override
    protected void onReleased() {
        // Releases the BLE link and hides any open hint dialog.
        bleOp.onDestroy();
        HintDialog1.sendHideEvent();
        // The clear-success event is deferred until the screen is released and posted at most once
        // per clear.
        if (clearingData) {
            clearingData = false;
            EventAfterClearDataSuc.post();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseClearData(ResponseClearData responseClearData) {
        // Responses for requests made by other screens are ignored.
        if (!transactions.isMyTransaction(responseClearData)) {
            return;
        }
        RequestClearData requestClearData = responseClearData.getRequest();
        // Uses the sku and device from the echoed request and the server's message as the toast.
        // It runs on the background thread, so the sleep in clearLocalData is allowed here.
        clearLocalData(requestClearData.sku, requestClearData.device,responseClearData.message);
    }

    /**
     * Delivered on the main thread because applyDeviceName updates views and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceName(ResponseName responseName) {
        if (!transactions.isMyTransaction(responseName)) {
            return;
        }
        RequestName request = responseName.getRequest();
        String deviceName = request.deviceName;

        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsTHBleSettingAc", "onResponseDeviceName() newDeviceName = " + deviceName);
        }

        applyDeviceName(deviceName);
    }

    /**
     * Shared by the offline rename and the server response. It updates the name, rebuilds the
     * WarnConfig entry from deviceInfo, redraws, broadcasts EventNameChange, and closes the dialog
     * opened in saveDeviceName.
     */
    private void applyDeviceName(String deviceName) {
        deviceInfo.deviceName = deviceName;
        WarnConfig.read().updateWarningRange(deviceInfo.toWarnRange());
        resetDeviceName();
        EventNameChange.post(deviceInfo.deviceName);
        dismissLoadingDialog();
    }
}
