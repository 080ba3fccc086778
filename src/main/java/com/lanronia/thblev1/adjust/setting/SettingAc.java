/*
 * Hosts the settings screen for a Bluetooth temperature-humidity device. launch packs the device
 * identity into a Bundle, onParseIntent rebuilds it into the shared Ext record, and BleOp reports
 * connection state, live readings and write results back through an IBleOpResult callback. Each
 * settings change becomes a controller command sent over Bluetooth. Only a successful write is
 * then mirrored to WarnConfig, and to the server when the account has a token; without a token the
 * offline device list is updated instead. Network replies arrive as EventBus events filtered by
 * transaction, and the update offer in checkVersion lives only while the Bluetooth state stays 2.
 */
package com.lanronia.thblev1.adjust.setting;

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
import com.lanronia.thblev1.INet;
import com.lanronia.thblev1.R;
import com.lanronia.thblev1.add.BindExt;
import com.lanronia.thblev1.ble.ControllerClearData;
import com.lanronia.thblev1.ble.ControllerHumCali;
import com.lanronia.thblev1.ble.ControllerHumWarning;
import com.lanronia.thblev1.ble.ControllerTemCali;
import com.lanronia.thblev1.ble.ControllerTemWarning;
import com.lanronia.thblev1.ble.EventHeart;
import com.lanronia.thblev1.ble.ThBle;
import com.lanronia.thblev1.pact.WarnConfig;
import com.lanronia.thblev1.push.WarningImp;
import com.lanronia.thblev1.update.UpdateAc;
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
     * Owns the Bluetooth session. It is created in onParseIntent, so every method that uses it
     * relies on the intent having been parsed first, and it is released in onReleaseResources.
     */
    private BleOp bleOp;

    /**
     * Holds the device identity from the intent plus the settings, versions and calibration values
     * that every UI refresh and upload reads; a rename mutates deviceName here.
     */
    private Ext ext;
    /**
     * Read once from WarnConfig when the intent is parsed; it decides whether alarm ranges,
     * calibration limits and live readings use Fahrenheit or Celsius.
     */
    private boolean fahrenheitMode;
    /**
     * Last live reading, kept so updateSettingUi can redraw the calibration view even when no new
     * reading arrives.
     */
    private float currentTem;
    private float currentHum;
    /**
     * Set by onUpdateSucEvent and consumed on the next onResume, so the Bluetooth hint appears
     * once.
     */
    private boolean showBleHint;
    /**
     * Non-null only while the server reported a needed update and the Bluetooth state has not left
     * 2; canShowUpdate tests exactly this.
     */
    private CheckVersion checkVersion;
    /**
     * Lets onResume reconnect only when returning from a pause, not on the first resume after
     * creation.
     */
    private boolean wasPaused;
    /**
     * Set when a local data clear starts, so onReleaseResources posts EventAfterClearDataSuc once
     * when the screen is torn down.
     */
    private boolean clearingData;

    /**
     * Keys written here must match those read back in onParseIntent; deviceType is stored under
     * the goodsType key.
     */
    public static void launch(final Activity activity, final int deviceType, final String sku, final String device, final String address, final String bleName, final String deviceName) {
        final Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodsType", deviceType);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", address);
        bundle.putString("intent_ac_key_bleName", bleName);
        JumpUtil.jumpWithBundle(activity, SettingAc.class, bundle);
    }

    @Override
    protected void onParseIntent(Intent intent) {
        // A missing goodsType extra falls back to 0.
        final int deviceType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        final String sku = intent.getStringExtra("intent_ac_key_sku");
        final String device = intent.getStringExtra("intent_ac_key_device");
        final String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        final String address = intent.getStringExtra("intent_ac_key_bleAddress");
        final String bleName = intent.getStringExtra("intent_ac_key_bleName");

        ext = new Ext();
        ext.deviceType = deviceType;
        ext.sku = sku;
        ext.device = device;
        ext.deviceName = deviceName;
        ext.address = address;
        ext.bleName = bleName;

        fahrenheitMode = WarnConfig.read().fahOpen;

        // unBindM is a field of the base class and is used later by onDeleteDevice.
        unBindM = new UnUnBindMV1(this, sku, device);
        bleOp = new BleOp(ext, new IBleOpResult() {
            @Override
            public void bleConnecting() {
                // Each Bluetooth callback maps to one state code for the base class; the
                // overridden setBleState clears the update offer for every code except 2.
                setBleState(3);
            }

            @Override
            public void bleUnable() {
                setBleState(1);
            }

            @Override
            public void bleDisconnect() {
                setBleState(4);
            }

            @Override
            public void realThUpdate(int tem, int hum) {
                updateRealTemHum(tem, hum);
            }

            @Override
            public void writeResult(boolean success, byte keyPack) {
                //17: clear data command
                if (keyPack == 17) {
                    // A successful clear command goes on to the server or local data wipe. On
                    // failure nothing is cleared and only a toast is shown.
                    if (success) {
                        clearDeviceData();
                    } else {
                        toast(R.string.h5072_reset_device_fail);
                    }
                } else {
                    // Any other command refreshes the UI from ext whether it succeeded or not, but
                    // only a success is uploaded and written to WarnConfig.
                    if (!success) {
                        toast(R.string.h5072_update_settings_fail);
                    } else {
                        uploadConfig(keyPack);
                    }
                    updateSettingUi(false);
                }
            }

            @Override
            public void infoOver() {
                // Order matters here. The UI is drawn with initData true so the name is reset, the
                // warning range is stored, and settings are uploaded. Only then is the update
                // check sent, using the soft and hard versions ext holds at this moment.
                setBleState(2);
                updateSettingUi(true);
                WarnConfig.read().updateWarningRange(ext.toWarnRange());
                updateSetting();
                checkDeviceUpdate();
            }
        });
    }

    @Override
    protected void onReleaseResources() {
        // bleOp can be null if the intent was never parsed.
        if (bleOp != null) {
            bleOp.onDestroy();
        }
        HintDialog1.sendHideEvent();
        // If a local clear ran, listeners are notified on teardown and the flag is reset so the
        // event is posted only once.
        if (clearingData) {
            clearingData = false;
            EventAfterClearDataSuc.post();
        }
    }

    @Override
    protected String getDeviceName() {
        return ext.deviceName;
    }

    @Override
    protected String getSkuModel() {
        return ext.sku;
    }

    @Override
    protected boolean isTemAlarmOn() {
        return fahrenheitMode;
    }

    @Override
    protected int[] getTemAlarmRange() {
        // The Fahrenheit bounds are the Celsius ones converted: -20 °C is -4 °F and 60 °C is 140
        // °F.
        final int[] range;
        if (fahrenheitMode) {
            //华氏度
            range = new int[]{-4, 140};
        } else {
            //摄氏度
            range = new int[]{-20, 60};
        }
        return range;
    }

    @Override
    protected int[] getHumAlarmRange() {
        return new int[]{0, 100};
    }

    @Override
    protected float[] getTemCaliValues() {
        // The Fahrenheit limit is the Celsius span scaled by 1.8, so ±3 °C becomes ±5.4 °F.
        if (fahrenheitMode) {
            return new float[]{-5.4f, 5.4f};
        }
        return new float[]{-3f, 3f};
    }

    @Override
    protected float[] getHumCaliValues() {
        return new float[]{-20f, 20f};
    }

    @Override
    protected void connectBle() {
        bleOp.connectBle();
    }

    @Override
    protected boolean canShowUpdate() {
        return checkVersion != null;
    }

    @Override
    protected void onUpdateConfirmed() {
        // Stamps the current soft version onto the stored CheckVersion before handing it to
        // UpdateAc.
        checkVersion.setCurVersionSoft(ext.bleSoftVersion);
        UpdateAc.launch(this, ext.sku, ext.deviceName, checkVersion);
    }

    @Override
    protected void onRenameDevice(String deviceName) {
        // Without a token the rename stays local. The offline device entry and the deviceName
        // inside its stored BindExt JSON are rewritten, then updateDeviceName dismisses the
        // loading dialog shown here. If the stored settings do not parse into a BindExt, only the
        // device's own name changes.
        if (!AccountConfig.read().isHadToken()) {
            showLoadingDialog();
            final OfflineDeviceListConfig offlineDeviceListConfig = OfflineDeviceListConfig.read();
            final AbsDevice device = offlineDeviceListConfig.getDevices(ext.sku, ext.device);
            final DeviceExtMode deviceExtMode = device.getDeviceExt();
            final BindExt bindExt = JsonUtil.fromJson(deviceExtMode.getDeviceSettings(), BindExt.class);
            if (bindExt != null) {
                bindExt.deviceName = deviceName;
                deviceExtMode.setDeviceSettings(JsonUtil.toJson(bindExt));
            }
            device.setDeviceName(deviceName);
            offlineDeviceListConfig.addOfflineDevice(device);
            updateDeviceName(deviceName);
            return;
        }
        // With a token the name is sent to the server; the dialog is dismissed later by
        // onResponseDeviceName or, on error, by showErrorMessage.
        showLoadingDialog();
        RequestName requestName = new RequestName(transactions.createTransaction(), ext.sku, ext.device, deviceName);
        Cache.get(IThNet.class).updateDeviceName(requestName).enqueue(new Network.IHCallBack<>(requestName));
    }

    @Override
    protected void onDeleteDevice() {
        unBindM.unbindDevice(this);
    }

    @Override
    protected void onDeleteData() {
        // Only sends the clear command; the actual wipe waits for writeResult with key 17.
        ControllerClearData controllerClearData = new ControllerClearData();
        sendController(controllerClearData);
    }

    @Override
    public void onUnbindSuc(String sku, String device, String deviceName) {
        // Removes the entry using ext rather than the callback's arguments.
        OfflineDeviceListConfig offlineDeviceListConfig = OfflineDeviceListConfig.read();
        offlineDeviceListConfig.removeBoundDevice(ext.sku, ext.device);
        removeDeviceLocally(ResUtil.getString(R.string.delete_success));
    }

    @Override
    protected void onHumAlarmRangeChanged(int minHum, int maxHum, boolean open) {
        // Percent values are scaled by 100 before sending, so a 40–70 % range goes out as
        // 4000–7000.
        minHum *= 100;
        maxHum *= 100;
        ControllerHumWarning controllerHumWarning = new ControllerHumWarning(open, minHum, maxHum);
        sendController(controllerHumWarning);
    }

    @Override
    protected void onTemAlarmRangeChanged(int minTem, int maxTem, boolean open) {
        // Celsius input is scaled by 100 like humidity, so 25 becomes 2500. Fahrenheit input is
        // passed through ThUtil.toCelsius instead of being scaled here.
        if (fahrenheitMode) {
            minTem = ThUtil.toCelsius(minTem);
            maxTem = ThUtil.toCelsius(maxTem);
        } else {
            minTem *= 100;
            maxTem *= 100;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemAlarm() minTem = " + minTem + " ; maxTem = " + maxTem);
        }
        ControllerTemWarning controllerTemWarning = new ControllerTemWarning(open, minTem, maxTem);
        sendController(controllerTemWarning);
    }

    @Override
    protected void onHumCalibrate(float hum) {
        int hum100 = NumberUtil.floatToScaled(hum);
        ControllerHumCali controllerHumCali = new ControllerHumCali(hum100);
        sendController(controllerHumCali);
    }

    @Override
    protected void onTemCalibrate(boolean positive, float temCali100) {
        // The sign arrives separately from the magnitude and is folded back in by
        // NumberUtil.toScaledInt.
        int temCali = NumberUtil.toScaledInt(temCali100, positive);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "sendTemCali() temCali = " + temCali100 + " ; temCali100 = " + temCali);
        }
        ControllerTemCali controllerTemCali = new ControllerTemCali(temCali);
        sendController(controllerTemCali);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventHeart eventHeart) {
        // EventHeart's fields carry the live reading: heartRate is used as temperature, interval
        // as humidity and status as battery. They are passed on unchanged to updateRealTemHum.
        int tem = eventHeart.heartRate;
        int hum = eventHeart.interval;
        int battery = eventHeart.status;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onEventHeart() tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }
        updateRealTemHum(tem, hum);
        long now = System.currentTimeMillis();
        // Each reading is also queued for warning checks, stamped with its wall-clock arrival
        // time.
        WarningImp.instance.enqueueWarning(ext.sku, ext.device, tem, hum, battery, now);
    }

    @Override
    protected void showErrorMessage(final ErrorResponse errorResponse) {
        // Only errors for rename, delete and clear-data requests dismiss the loading dialog and
        // reach the base handler. Errors from any other request, such as the settings upload or
        // the update check, are dropped silently.
        boolean handled = false;
        BaseRequest baseRequest = errorResponse.request;
        if (baseRequest instanceof RequestName) {
            handled = true;
            dismissLoadingDialog();
        } else if (baseRequest instanceof RequestDeleteDevice) {
            handled = true;
            dismissLoadingDialog();
        } else if (baseRequest instanceof RequestClearData) {
            handled = true;
            dismissLoadingDialog();
        }
        if (handled) {
            super.showErrorMessage(errorResponse);
        }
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
    protected void onResume() {
        super.onResume();
        // Any OTA run still active is stopped whenever the screen comes back to the foreground.
        ThBle.instance.getOta().stop();
        // Shows the Bluetooth hint once after onUpdateSucEvent has set the flag.
        if (showBleHint) {
            showBleHint = false;
            HintDialog1.showWithText(this, ResUtil.getString(R.string.h5072_notify_user_operation_ble),
                    ResUtil.getString(R.string.done));
        }
        // Reconnects only after a real pause, with permission granted and no live connection. The
        // flag is then cleared so a later resume without a pause does not reconnect.
        if (wasPaused && isPermissionGranted() && !BleController.getInstance().isConnected()) {
            bleOp.connectBle();
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    private void sendController(AbsSingleController controller) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "toSendController() controller = " + controller);
        }
        // When not connected, the command is not sent and a connection attempt starts instead; the
        // change has to be repeated once connected.
        if (BleController.getInstance().isConnected()) {
            bleOp.sendController(controller);
        } else {
            connectBle();
        }
    }

    private void updateSetting() {
        // Settings are uploaded only for accounts with a token; offline devices are persisted by
        // updateSettingUi instead.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        RequestSetting requestSetting = new RequestSetting(transactions.createTransaction(), ext);
        Cache.get(INet.class).updateSetting(requestSetting).enqueue(new Network.IHCallBack<>(requestSetting));
    }

    private void updateRealTemHum(int tem100, int hum100) {
        // Ignores readings that arrive after the screen is finishing or destroyed.
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Converts the raw values for display in the current unit, then redraws the calibration
        // view with the calibration offsets stored in ext.
        currentTem = NumberUtil.sumScaled(fahrenheitMode, tem100, 0);
        currentHum = NumberUtil.scaledToFloat(hum100);
        float temCali = NumberUtil.scaledToDisplay(ext.temCali, fahrenheitMode);
        float humCali = NumberUtil.scaledToFloat(ext.humCali);
        calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);
    }

    private void uploadConfig(byte keyPack) {
        // The warning range in WarnConfig is refreshed for any temperature or humidity key even
        // without a token; only the server requests need one. Keys other than 7, 4, 6 and 3 upload
        // nothing.
        final boolean hadToken = AccountConfig.read().isHadToken();
        boolean updateWarn = false;
        switch (keyPack) {
            //temperature warning / calibration
            case 7:
            case 4:
                updateWarn = true;
                if (hadToken) {
                    RequestTem requestTem = new RequestTem(transactions.createTransaction(), ext.sku, ext.device, ext.temMin,
                            ext.temMax, ext.temWarning, ext.temCali);
                    Cache.get(IThNet.class).updateDeviceTemConfig(requestTem).enqueue(new Network.IHCallBack<>(requestTem));
                }
                break;
            //humidity warning / calibration
            case 6:
            case 3:
                updateWarn = true;
                if (hadToken) {
                    RequestHum requestHum = new RequestHum(transactions.createTransaction(), ext.sku, ext.device, ext.humMin,
                            ext.humMax, ext.humWarning, ext.humCali);
                    Cache.get(IThNet.class).updateDeviceHumConfig(requestHum).enqueue(new Network.IHCallBack<>(requestHum));
                }
                break;
        }
        if (updateWarn) {
            WarnConfig.read().updateWarningRange(ext.toWarnRange());
        }
    }

    private void updateSettingUi(boolean initData) {
        // Redraws every setting section from ext. initData is true only from infoOver, which also
        // resets the shown name.
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (initData) {
            resetDeviceName();
        }
        // Stored temperature bounds are converted to whole Fahrenheit or Celsius degrees for the
        // alarm view.
        int[] temMinMax;
        if (fahrenheitMode) {
            temMinMax = new int[]{ThUtil.toFahrenheit(ext.temMin), ThUtil.toFahrenheit(ext.temMax)};
        } else {
            temMinMax = new int[]{ThUtil.toWholeDegrees(ext.temMin), ThUtil.toWholeDegrees(ext.temMax)};
        }
        temAlarmRangeView.setAlarmData(temMinMax, ext.temWarning);

        // The rounding flag differs for the lower and upper humidity bound.
        int[] humMinMax = new int[]{NumberUtil.roundScaledInt(ext.humMin, true), NumberUtil.roundScaledInt(ext.humMax, false)};
        humAlarmRangeView.setAlarmRange(humMinMax, ext.humWarning);

        final float temCali = NumberUtil.scaledToDisplay(ext.temCali, fahrenheitMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "updateSettingUi() deviceSettings.temCali = " + ext.temCali + " ; temCali = " + temCali);
        }
        float humCali = NumberUtil.scaledToFloat(ext.humCali);

        calibrationView.updateCalibrationValid(currentTem, temCali, currentHum, humCali);
        setVersionInfo(ext.bleSoftVersion, canShowUpdate());
        setHardVersion(ext.bleHardVersion);

        // Offline accounts have no server copy, so the current name and settings are written back
        // to the offline device list on a pool thread.
        if (!AccountConfig.read().isHadToken()) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    OfflineDeviceListConfig offlineDeviceListConfig = OfflineDeviceListConfig.read();
                    AbsDevice device = offlineDeviceListConfig.getDevices(ext.sku, ext.device);
                    device.setDeviceName(ext.deviceName);
                    device.getDeviceExt().setDeviceSettings(JsonUtil.toJson(ext.toBindExt()));
                    offlineDeviceListConfig.addOfflineDevice(device);
                }
            });
        }
    }

    private void removeDeviceLocally(String message) {
        // Unregisters from EventBus before leaving, so responses still in flight no longer reach
        // this finishing screen.
        showToast(message);
        unregisterEventBus();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", this.ext.sku);
        // The local link tasks and the last-clear timestamp for this device are dropped along with
        // it.
        TaskLinkConfig.read(ext.sku, ext.device).clear();
        DataConfig.read().removeLastClearTime(ext.sku, ext.device);
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", this.ext.sku);
        bundle.putString("intent_ac_key_unbind", this.ext.device);
        // The main screen is opened with the sku, the unbound device and an order array, then
        // Bluetooth is closed.
        bundle.putIntArray("intent_ac_key_unbind_order", new int[]{1});
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        BleController.getInstance().closeBt();
    }

    private void clearDataLocally(String sku, String device, String message) {
        // Called only from a pool thread or a BACKGROUND subscriber, which is why it may block.
        clearingData = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
        TaskLinkConfig.read(ext.sku, ext.device).clear();
        DbController.clearData(sku, device);
        DataConfig.read().updateLastDataClearTime(ext.sku, ext.device, System.currentTimeMillis());
        // Blocks this worker thread for 2000 ms, then switches to the UI thread to dismiss the
        // dialog and show the toast.
        SystemClock.sleep(2000);
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    private void clearDeviceData() {
        // With a token the server clear runs first and onResponseClearData then clears locally.
        // Without one, the local clear runs directly on a pool thread with a fixed success
        // message.
        if (AccountConfig.read().isHadToken()) {
            showLoadingDialog();
            RequestClearData requestClearData = new RequestClearData(transactions.createTransaction(), ext.sku, ext.device);
            Cache.get(IThNet.class).clearData(requestClearData).enqueue(new Network.IHCallBack<>(requestClearData));
        } else {
            showLoadingDialog();
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    clearDataLocally(ext.sku, ext.device, ResUtil.getString(R.string.temhum_data_clear_suc));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseClearData(ResponseClearData responseClearData) {
        // Responses belonging to other screens' transactions are ignored.
        if (!transactions.isMyTransaction(responseClearData)) {
            return;
        }
        // Runs on a background thread, so clearDataLocally can sleep here without blocking the UI;
        // sku and device come from the request rather than from ext.
        RequestClearData requestClearData = responseClearData.getRequest();
        clearDataLocally(requestClearData.sku, requestClearData.device, responseClearData.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceName(ResponseName responseDeviceName12) {
        if (!transactions.isMyTransaction(responseDeviceName12)) {
            return;
        }
        final RequestName requestDeviceName = responseDeviceName12.getRequest();
        // The new name is taken from the original request, not from the response body.
        String deviceName = requestDeviceName.deviceName;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onResponseDeviceName() newDeviceName = " + deviceName);
        }
        updateDeviceName(deviceName);
    }

    private void updateDeviceName(String deviceName) {
        // Shared by the offline and server rename paths. It updates ext, the stored warning range,
        // the shown name and other screens through EventNameChange, then closes the loading
        // dialog.
        ext.deviceName = deviceName;
        WarnConfig.read().updateWarningRange(ext.toWarnRange());
        resetDeviceName();
        EventNameChange.post(ext.deviceName);
        dismissLoadingDialog();
    }

    private void checkDeviceUpdate() {
        // The check uses the versions in ext and an empty final argument; its reply arrives in
        // onResponseDeviceUpdate.
        DeviceUpdateRequest deviceUpdateRequest = new DeviceUpdateRequest(transactions.createTransaction(), ext.bleSoftVersion,
                ext.bleHardVersion, ext.sku, ext.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(deviceUpdateRequest).enqueue(new Network.IHCallBack<>(deviceUpdateRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceUpdate(DeviceUpdateResponse deviceUpdateResponse) {
        if (!transactions.isMyTransaction(deviceUpdateResponse)) {
            return;
        }
        CheckVersion checkVersion = deviceUpdateResponse.checkVersion;
        // Keeps the CheckVersion only when an update is needed, so canShowUpdate becomes a
        // non-null test; the hint dialog is shown only in that case.
        if (checkVersion.isNeedUpdate()) {
            this.checkVersion = checkVersion;
        } else {
            this.checkVersion = null;
        }
        EventNewVersion.post(canShowUpdate());
        setVersionInfo(ext.bleSoftVersion, canShowUpdate());
        if (this.checkVersion != null) {
            // The local checkVersion is the same object as the field at this point.
            showUpdateHintDialog(ext.device, checkVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateSucEvent(UpdateSucEvent updateSucEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onUpdateSucEvent()");
        }
        // After a successful update the stored offer is dropped and the hint is deferred to
        // onResume.
        showBleHint = true;
        checkVersion = null;
        EventNewVersion.post(canShowUpdate());
        setVersionInfo(ext.bleSoftVersion, canShowUpdate());
    }

    @Override
    protected void setBleState(int bleState) {
        //2: connected and device info read
        if (bleState != 2) {
            // Leaving state 2 in any way, such as a disconnect, discards the update offer, so
            // canShowUpdate stays false until a new check sets it again.
            checkVersion = null;
        }
        super.setBleState(bleState);
    }
}
