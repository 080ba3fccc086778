/*
 * Runs the settings screen for a Bluetooth temperature and humidity sensor. onParseIntent builds
 * the shared Ext record and a BleOp whose callbacks report connection state, live readings, and
 * the result of each write. User edits (alarm ranges, calibration, rename, clear data, delete)
 * become BLE controllers or server requests. Logged-in accounts sync through network calls whose
 * responses return as EventBus events filtered by transaction, while offline accounts write to
 * OfflineDeviceListConfig. WarnConfig is refreshed after settings change, and onParseIntent must
 * run first because almost every method dereferences deviceExtra and bleOp.
 */
package com.lanronia.thmultiblev1.adjust.setting;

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
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.update.IUpdateNet;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.ThUtil;
import com.lanronia.base2newth.data.DataConfig;
import com.lanronia.base2newth.data.TaskLinkConfig;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestClearData;
import com.lanronia.base2newth.net.RequestDeleteDevice;
import com.lanronia.base2newth.net.RequestHum;
import com.lanronia.base2newth.net.RequestName;
import com.lanronia.base2newth.net.RequestTem;
import com.lanronia.base2newth.net.ResponseClearData;
import com.lanronia.base2newth.net.ResponseName;
import com.lanronia.base2newth.setting.EventAfterClearDataSuc;
import com.lanronia.base2newth.setting.EventNameChange;
import com.lanronia.base2newth.setting.EventNewVersion;
import com.lanronia.base2newth.setting.IBleOpResult;
import com.lanronia.base2newth.update.UpdateSucEvent;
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
import com.lanronia.thmultiblev1.pact.WarnRange;
import com.lanronia.thmultiblev1.push.WarningImp;
import com.lanronia.thmultiblev1.update.UpdateAc;
import com.lanronia.ui.ac.AbsTHBleSettingAc;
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

public class SettingAc extends AbsTHBleSettingAc {
    /**
     * Device identity and settings for this screen. The same instance is handed to BleOp, and
     * settings are read from it after infoOver and writeResult to redraw views and fill sync
     * requests.
     */
    private Ext deviceExtra;
    /**
     * Read once from WarnConfig in onParseIntent. Selects the units for display, alarm ranges and
     * calibration limits, and whether UI values are converted before sending.
     */
    private boolean fahrenheit;
    /**
     * Non-null only while the last server check said an update is needed and BLE has not left the
     * connected state. canShowUpdate is derived from it.
     */
    private CheckVersion checkVersion;
    private BleOp bleOp;
    /**
     * Last live reading already converted for display, kept so updateSettingUi can redraw the
     * calibration view without a new reading. It stays 0 until the first reading arrives.
     */
    private float displayTem;
    private float displayHum;
    /**
     * Set in onPause so that onResume reconnects only when coming back from the background, not on
     * the first resume.
     */
    private boolean wasPaused;
    /**
     * Set by UpdateSucEvent and consumed once by the next onResume.
     */
    private boolean showBleHint;
    /**
     * Set when a data clear finishes, so onReleaseResources posts EventAfterClearDataSuc exactly
     * once at teardown.
     */
    private boolean dataCleared;

    /**
     * Packs the extras that onParseIntent reads back, so the key strings in both methods must
     * match.
     */
    public static void launch(Activity activity, int goodsType, String sku, String deviceId, int productOrder, String address, String bleName,
                              String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putInt("intent_ac_key_order", productOrder);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", deviceId);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", address);
        bundle.putString("intent_ac_key_bleName", bleName);
        JumpUtil.jumpWithBundle(activity, SettingAc.class, bundle);
    }


    /**
     * Called after a successful unbind. EventBus is unregistered first so no late response reaches
     * this screen, then task links and the last clear time are removed. It then jumps to the main
     * activity with the unbind extras and closes Bluetooth.
     */
    private void deleteDevice(String message) {
        showToast(message);
        unregisterEventBus();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", deviceExtra.sku);
        TaskLinkConfig.read(deviceExtra.sku, deviceExtra.deviceId).clear();
        DataConfig dataConfig = DataConfig.read();
        dataConfig.removeLastClearTime(deviceExtra.sku, deviceExtra.deviceId);
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", deviceExtra.sku);
        bundle.putString("intent_ac_key_unbind", deviceExtra.deviceId);
        bundle.putIntArray("intent_ac_key_unbind_order", new int[]{1});
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        BleController.getInstance().closeBt();
    }


    /**
     * Reached only after the device confirms a reset (command 17). Logged in, a server request is
     * sent and onResponseClearData finishes the job with the server message. Offline, the same
     * cleanup runs on the thread pool with a local message. Both paths show the loader, which
     * clearDataAndRefresh or showErrorMessage later dismisses.
     */
    private void clearData() {
        AccountConfig account = AccountConfig.read();
        if (account.isHadToken()) {
            showLoadingDialog();
            RequestClearData request = new RequestClearData(transactions.createTransaction(), deviceExtra.sku, deviceExtra.deviceId);
            Cache.get(IThNet.class).clearData(request).enqueue(new Network.IHCallBack<>(request));
            return;
        }
        showLoadingDialog();
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                clearDataAndRefresh(deviceExtra.sku, deviceExtra.deviceId, ResUtil.getString(R.string.temhum_data_clear_suc));
            }
        });
    }

    /**
     * Must run off the main thread, since it clears the database and sleeps. Callers are the
     * thread pool and the BACKGROUND subscriber. The loader dismissal and the toast are posted
     * back with runOnUiThread.
     */
    private void clearDataAndRefresh(String sku, String device, String message) {
        dataCleared = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
        TaskLinkConfig.read(deviceExtra.sku, deviceExtra.deviceId).clear();
        DbController.clearData(sku, device);
        DataConfig dataConfig = DataConfig.read();
        dataConfig.updateLastDataClearTime(deviceExtra.sku, deviceExtra.deviceId, System.currentTimeMillis());
        // Keeps the loader up for two seconds after the local cleanup before the toast appears.
        SystemClock.sleep(2000);
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    /**
     * Takes a snapshot of deviceExtra for WarnConfig, so it has to be called after fields change,
     * as updateDeviceName and handleWriteResult do.
     */
    private WarnRange createWarnRange() {
        WarnRange warnRange = new WarnRange();
        warnRange.sku = deviceExtra.sku;
        warnRange.groupOrder = deviceExtra.groupOrder;
        warnRange.device = deviceExtra.deviceId;
        warnRange.address = deviceExtra.address;
        warnRange.temMin = deviceExtra.temMin;
        warnRange.temMax = deviceExtra.temMax;
        warnRange.temWarning = deviceExtra.temWarning;
        warnRange.temCali = deviceExtra.temCali;
        warnRange.humMin = deviceExtra.humMin;
        warnRange.humMax = deviceExtra.humMax;
        warnRange.humWarning = deviceExtra.humWarning;
        warnRange.humCali = deviceExtra.humCali;
        warnRange.deviceName = deviceExtra.deviceName;
        warnRange.goodsType = deviceExtra.deviceType;
        return warnRange;
    }


    /**
     * Shared by the offline rename and the server response. The field is set first so that the
     * saved warning range and EventNameChange both carry the new name, and then the loader shown
     * by onRenameDevice is closed.
     */
    private void updateDeviceName(String newDeviceName) {
        deviceExtra.deviceName = newDeviceName;
        WarnConfig.read().updateWarningRange(createWarnRange());
        resetDeviceName();
        EventNameChange.post(deviceExtra.deviceName);
        dismissLoadingDialog();
    }

    /**
     * Called from infoOver, so the versions sent are those read from the device. The answer
     * arrives in onResponseDeviceUpdate.
     */
    private void checkUpdate() {
        DeviceUpdateRequest request = new DeviceUpdateRequest(transactions.createTransaction(), deviceExtra.softVersion
                , deviceExtra.hardVersion
                , deviceExtra.sku, deviceExtra.deviceId, "");
        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * When not connected, the controller is not kept here and a connection is started instead, so
     * the user has to repeat the edit once connected.
     */
    private void sendController(AbsSingleController controller) {
        BleController bleController = BleController.getInstance();
        if (bleController.isConnected()) {
            bleOp.sendController(controller);
        } else {
            connectBle();
        }
    }

    /**
     * Only logged-in accounts sync settings to the server. Offline settings are kept in the
     * offline device list by updateSettingUi.
     */
    private void updateSetting() {
        final AccountConfig account = AccountConfig.read();
        if (account.isHadToken()) {
            RequestSetting request = new RequestSetting(transactions.createTransaction(), deviceExtra);
            Cache.get(INet.class).updateSetting(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    /**
     * Guarded because BLE events can arrive after the activity finishes. Readings come as integers
     * scaled by 100, matching the ×100 used when ranges are sent.
     */
    private void updateRealTimeTh(int temInt100, int humInt100) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        displayTem = NumberUtil.sumScaled(fahrenheit, temInt100, 0);
        displayHum = NumberUtil.scaledToFloat(humInt100);
        float temCali = NumberUtil.scaledToDisplay(deviceExtra.temCali, fahrenheit);
        float humCali = NumberUtil.scaledToFloat(deviceExtra.humCali);
        calibrationView.updateCalibrationValid(displayTem, temCali, displayHum, humCali);
    }

    /**
     * Runs only after a successful write. For a temperature or humidity command, a logged-in
     * account pushes that whole group from deviceExtra to the server, and in both cases the local
     * warning range is saved. Any other command changes neither.
     */
    private void handleWriteResult(byte command) {
        AccountConfig account = AccountConfig.read();
        // commands 7 and 4 change the temperature settings, 6 and 3 the humidity settings
        final boolean isTemChanged = command == 7 || command == 4;
        final boolean isHumChanged = command == 6 || command == 3;
        boolean needUpdateLocalSetting = false;
        if (isTemChanged) {
            needUpdateLocalSetting = true;
            if (account.isHadToken()) {
                RequestTem cor = new RequestTem(transactions.createTransaction(), deviceExtra.sku, deviceExtra.deviceId, deviceExtra.temMin, deviceExtra.temMax
                        , deviceExtra.temWarning, deviceExtra.temCali);
                Cache.get(IThNet.class).updateDeviceTemConfig(cor).enqueue(new Network.IHCallBack<>(cor));
            }
        } else if (isHumChanged) {
            needUpdateLocalSetting = true;
            if (account.isHadToken()) {
                RequestHum cor = new RequestHum(transactions.createTransaction(), deviceExtra.sku, deviceExtra.deviceId, deviceExtra.humMin, deviceExtra.humMax
                        , deviceExtra.humWarning, deviceExtra.humCali);
                Cache.get(IThNet.class).updateDeviceHumConfig(cor).enqueue(new Network.IHCallBack<>(cor));
            }
        }
        if (needUpdateLocalSetting) {
            WarnConfig.read().updateWarningRange(createWarnRange());
        }
    }


    /**
     * Redraws every settings view from deviceExtra in display units. It runs after infoOver and
     * after every non-reset write, including failed ones, so the views fall back to the stored
     * values.
     */
    private void updateSettingUi() {
        resetDeviceName();
        int fahTemMin = ThUtil.toFahrenheit(deviceExtra.temMin);
        int fahTemMax = ThUtil.toFahrenheit(deviceExtra.temMax);
        int temMin = ThUtil.toWholeDegrees(deviceExtra.temMin);
        int temMax = ThUtil.toWholeDegrees(deviceExtra.temMax);
        // Stored temperatures are hundredths of °C, for example 2500, which the views show as
        // whole degrees in the chosen unit.
        int[] temRanges = fahrenheit ? new int[]{fahTemMin, fahTemMax} : new int[]{temMin, temMax};
        temAlarmRangeView.setAlarmData(temRanges, deviceExtra.temWarning);
        int humMin = NumberUtil.roundScaledInt(deviceExtra.humMin, true);
        int humMax = NumberUtil.roundScaledInt(deviceExtra.humMax, false);
        int[] humRanges = new int[]{humMin, humMax};
        humAlarmRangeView.setAlarmRange(humRanges, deviceExtra.humWarning);
        float temCali = NumberUtil.scaledToDisplay(deviceExtra.temCali, fahrenheit);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "updateSettingUi() deviceSettings.temCali = " + deviceExtra.temCali + " ; temCali = " + temCali);
        }
        float humCali = NumberUtil.scaledToFloat(deviceExtra.humCali);
        calibrationView.updateCalibrationValid(displayTem, temCali, displayHum, humCali);
        boolean canShowUpdate = canShowUpdate();
        setVersionInfo(deviceExtra.softVersion, canShowUpdate);
        setHardVersion(deviceExtra.hardVersion);
        // Offline accounts have no server copy, so the current settings are written as BindExt
        // JSON into the offline device list on a worker thread.
        if (!AccountConfig.read().isHadToken()) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    OfflineDeviceListConfig deviceListConfig = OfflineDeviceListConfig.read();
                    AbsDevice device = deviceListConfig.getDevices(deviceExtra.sku, deviceExtra.deviceId);
                    device.setDeviceName(deviceExtra.deviceName);
                    DeviceExtMode deviceExtMode = device.getDeviceExt();
                    BindExt bind = deviceExtra.toBindExt();
                    deviceExtMode.setDeviceSettings(JsonUtil.toJson(bind));
                    deviceListConfig.addOfflineDevice(device);
                }
            });
        }
    }

    /**
     * Clearing checkVersion on every state other than connected makes canShowUpdate false until a
     * new check succeeds.
     */
    @Override
    protected void setBleState(int state) {
        // 2 is the connected state
        if (state != 2) {
            checkVersion = null;
        }
        super.setBleState(state);
    }

    @Override
    protected void onParseIntent(Intent intent) {
        int goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        int productOrder = intent.getIntExtra("intent_ac_key_order", 0);
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String address = intent.getStringExtra("intent_ac_key_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_key_bleName");
        deviceExtra = new Ext();
        deviceExtra.deviceType = goodsType;
        deviceExtra.groupOrder = productOrder;
        deviceExtra.sku = sku;
        deviceExtra.deviceId = device;
        deviceExtra.deviceName = deviceName;
        deviceExtra.address = address;
        deviceExtra.bleName = bleName;
        fahrenheit = WarnConfig.read().fahOpen;
        unBindM = new UnUnBindMV1(this, sku, device);
        // The callbacks map onto base-class BLE states (1 unable, 3 connecting, 4 disconnected, 2
        // connected).
        bleOp = new BleOp(deviceExtra, new IBleOpResult() {
            @Override
            public void bleUnable() {
                setBleState(1);
            }

            @Override
            public void bleConnecting() {
                setBleState(3);
            }

            @Override
            public void bleDisconnect() {
                setBleState(4);
            }

            // Order matters: state first, then the views, then the local warning range, the server
            // sync, and finally the version check, which needs the versions just read.
            @Override
            public void infoOver() {
                setBleState(2);
                updateSettingUi();
                WarnConfig.read().updateWarningRange(createWarnRange());
                updateSetting();
                checkUpdate();
            }

            @Override
            public void realThUpdate(int temInt100, int humInt100) {
                updateRealTimeTh(temInt100, humInt100);
            }

            // A failed write leaves deviceExtra unchanged, so updateSettingUi returns the views to
            // the last stored values.
            @Override
            public void writeResult(boolean success, byte command) {
                // command 17 is the device data reset
                if (command == 17) {
                    if (success) {
                        clearData();
                    } else {
                        toast(R.string.h5072_reset_device_fail);
                    }
                } else {
                    if (!success) {
                        toast(R.string.h5072_update_settings_fail);
                    } else {
                        handleWriteResult(command);
                    }
                    updateSettingUi();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Stops any OTA left running on ThBle and shows the post-update BLE hint once. It then
        // reconnects only when returning from a pause with permission granted and no active
        // connection.
        super.onResume();
        ThBle.instance.getOta().stop();
        if (showBleHint) {
            showBleHint = false;
            HintDialog1.showWithText(this, ResUtil.getString(R.string.h5072_notify_user_operation_ble), ResUtil.getString(R.string.done));
        }
        if (wasPaused && isPermissionGranted()) {
            BleController bleController = BleController.getInstance();
            if (!bleController.isConnected()) {
                bleOp.connectBle();
            }
        }
        wasPaused = false;
    }

    /**
     * The heart event's generic fields are reused: minValue is temperature, maxValue is humidity,
     * heartRate is battery, and hasRange is reading validity. Each one is also submitted to
     * WarningImp with the current time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventHeart event) {
        boolean temHumValid = event.hasRange;
        int tem = event.minValue;
        int hum = event.maxValue;
        int battery = event.heartRate;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onEventHeart() tem = " + tem + " ; hum = " + hum + " ; battery = " + battery + " ; temHumValid = " + temHumValid);
        }
        updateRealTimeTh(tem, hum);
        WarningImp.instance.submitWarning(deviceExtra.sku, deviceExtra.deviceId, temHumValid, tem, hum, true, battery, System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    // region UI 相关
    @Override
    protected void onHumAlarmRangeChanged(int min, int max, boolean enable) {
        // The UI gives whole percent, and the device expects hundredths, for example 40..60
        // becomes 4000..6000.
        ControllerHumWarning controller = new ControllerHumWarning(enable, min * 100, max * 100);
        sendController(controller);
    }

    @Override
    protected void onTemAlarmRangeChanged(int min, int max, boolean enable) {
        // Celsius whole degrees are scaled directly, for example 25 becomes 2500, while Fahrenheit
        // input goes through ThUtil.toCelsius.
        int minTem = fahrenheit ? ThUtil.toCelsius(min) : min * 100;
        int maxTem = fahrenheit ? ThUtil.toCelsius(max) : max * 100;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemAlarm() minTem = " + minTem + " ; maxTem = " + maxTem);
        }
        ControllerTemWarning controller = new ControllerTemWarning(enable, minTem, maxTem);
        sendController(controller);
    }

    @Override
    protected boolean isTemAlarmOn() {
        return fahrenheit;
    }

    @Override
    protected int[] getTemAlarmRange() {
        // Both arrays cover the same span: -20 °C is -20×9/5+32 = -4 °F, and 60 °C is 140 °F.
        return fahrenheit ? new int[]{-4, 140} : new int[]{-20, 60};
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
    }

    @Override
    protected String getDeleteDeviceMessage() {
        return ResUtil.getString(R.string.dialog_unbind_label) + "\n(" + ResUtil.getString(R.string.unbind_4_outdoor_th_device) + ")";
    }

    @Override
    protected float[] getTemCaliValues() {
        // The same ±3 °C offset in Fahrenheit, 3×1.8 = 5.4; offsets take no +32.
        return fahrenheit ? new float[]{-5.4f, 5.4f} : new float[]{-3f, 3f};
    }

    @Override
    protected void onTemCalibrate(boolean progressing, float temCali) {
        // The progressing flag from the slider is passed into the scaling, and the result goes to
        // the device in hundredths.
        int temCali100 = NumberUtil.toScaledInt(temCali, progressing);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemCali() temCali = " + temCali + " ; temCali100 = " + temCali100);
        }
        sendController(new ControllerTemCali(temCali100));
    }

    @Override
    protected float[] getHumCaliValues() {
        return new float[]{-20f, 20f};
    }

    @Override
    protected void onHumCalibrate(float humCali) {
        // Converted to the device's scaled integer before sending, like the other humidity values.
        int humCali100 = NumberUtil.floatToScaled(humCali);
        sendController(new ControllerHumCali(humCali100));
    }

    @Override
    protected boolean canShowUpdate() {
        return checkVersion != null;
    }

    @Override
    protected String getDeleteDataMessage() {
        return ResUtil.getString(R.string.h5072_dialog_reset_des);
    }

    @Override
    protected void connectBle() {
        bleOp.connectBle();
    }

    @Override
    protected String getDeviceName() {
        return deviceExtra.deviceName;
    }

    /**
     * Only rename, delete-device and clear-data failures hide the loader and show a message. Other request
     * errors are not shown here.
     */
    @Override
    protected void showErrorMessage(ErrorResponse errorResponse) {
        boolean errorByMe = false;
        BaseRequest request = errorResponse.request;
        if (request instanceof RequestName) {
            dismissLoadingDialog();
            errorByMe = true;
        } else if (request instanceof RequestDeleteDevice) {
            dismissLoadingDialog();
            errorByMe = true;
        } else if (request instanceof RequestClearData) {
            dismissLoadingDialog();
            errorByMe = true;
        }
        if (errorByMe) {
            super.showErrorMessage(errorResponse);
        }
    }

    @Override
    protected void onReleaseResources() {
        bleOp.onDestroy();
        HintDialog1.sendHideEvent();
        if (dataCleared) {
            dataCleared = false;
            EventAfterClearDataSuc.post();
        }
    }

    //endregion
    // region 网络
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceName(ResponseName event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        RequestName request = event.getRequest();
        String newDeviceName = request.deviceName;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onResponseDeviceName() newDeviceName = " + newDeviceName);
        }
        updateDeviceName(newDeviceName);
    }

    /**
     * Delivered on a background thread because clearDataAndRefresh sleeps and touches the
     * database.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseClearData(ResponseClearData event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        RequestClearData request = event.getRequest();
        clearDataAndRefresh(request.sku, request.device, event.message);
    }

    /**
     * Keeps checkVersion only when the server says an update is needed. It then posts
     * EventNewVersion, refreshes the version row, and offers the update dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceUpdate(DeviceUpdateResponse event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        CheckVersion checkVersion = event.checkVersion;
        boolean needUpdate = checkVersion.isNeedUpdate();
        if (needUpdate) {
            this.checkVersion = checkVersion;
        } else {
            this.checkVersion = null;
        }
        boolean canShowUpdate = canShowUpdate();
        EventNewVersion.post(canShowUpdate);
        setVersionInfo(deviceExtra.softVersion, canShowUpdate);
        if (this.checkVersion != null) {
            showUpdateHintDialog(deviceExtra.deviceId, checkVersion);
        }
    }

    //endregion
    @Override
    public void onUnbindSuc(String sku, String device, String address) {
        OfflineDeviceListConfig deviceConfig = OfflineDeviceListConfig.read();
        deviceConfig.removeBoundDevice(deviceExtra.sku, deviceExtra.deviceId, 1);
        deleteDevice(ResUtil.getString(R.string.delete_success));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSucEvent()");
        }
        showBleHint = true;
        checkVersion = null;
        boolean canShowUpdate = canShowUpdate();
        EventNewVersion.post(canShowUpdate);
        setVersionInfo(deviceExtra.softVersion, canShowUpdate);
    }

    @Override
    protected void onRenameDevice(String deviceName) {
        AccountConfig account = AccountConfig.read();
        if (!account.isHadToken()) {
            showLoadingDialog();
            OfflineDeviceListConfig deviceListConfig = OfflineDeviceListConfig.read();
            AbsDevice device = deviceListConfig.getDevices(deviceExtra.sku, deviceExtra.deviceId);
            device.setDeviceName(deviceName);
            DeviceExtMode deviceExtMode = device.getDeviceExt();
            BindExt bind = deviceExtra.toBindExt();
            bind.deviceName = deviceName;
            deviceExtMode.setDeviceSettings(JsonUtil.toJson(bind));
            deviceListConfig.addOfflineDevice(device);
            updateDeviceName(deviceName);
            return;
        }
        showLoadingDialog();
        RequestName request = new RequestName(transactions.createTransaction(), deviceExtra.sku, deviceExtra.deviceId, deviceName);
        Cache.get(IThNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onUpdateConfirmed() {
        checkVersion.setCurVersionSoft(deviceExtra.softVersion);
        UpdateAc.launch(this, deviceExtra.sku, deviceExtra.deviceName, deviceExtra.groupOrder, checkVersion);
    }

    @Override
    protected String getSkuModel() {
        return deviceExtra.sku;
    }

    @Override
    protected void onDeleteData() {
        sendController(new ControllerClearData());
    }

    @Override
    protected void onDeleteDevice() {
        unBindM.unbindDevice(this);
    }
}
