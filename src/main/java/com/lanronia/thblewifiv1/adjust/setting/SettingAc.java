/*
 * Runs a device settings screen whose values are written to the device over Bluetooth LE and
 * mirrored to a server. parseIntent builds one Ext record from the launch extras and hands that
 * same object to a BleOp. BleOp callbacks then drive the search state. When device info is
 * complete, the screen redraws, stores the warning range locally, uploads the full setting and
 * asks for a firmware check. Edits from the base screen become controllers written over BLE, and
 * each successful write is uploaded according to its command code. Network replies arrive as
 * EventBus events and are handled only when their transaction was created by this screen.
 */
package com.lanronia.thblewifiv1.adjust.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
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
import com.lanronia.base2newth.net.RequestUploadFrequency;
import com.lanronia.base2newth.net.ResponseClearData;
import com.lanronia.base2newth.net.ResponseName;
import com.lanronia.base2newth.setting.EventAfterClearDataSuc;
import com.lanronia.base2newth.setting.EventNameChange;
import com.lanronia.base2newth.setting.EventNewVersion;
import com.lanronia.base2newth.setting.IBleOpResult;
import com.lanronia.base2newth.update.UpdateSucEvent;
import com.lanronia.ble.BleController;
import com.lanronia.thblewifiv1.INet;
import com.lanronia.thblewifiv1.R;
import com.lanronia.thblewifiv1.add.WifiChooseAc;
import com.lanronia.thblewifiv1.ble.ControllerClearData;
import com.lanronia.thblewifiv1.ble.ControllerHumCali;
import com.lanronia.thblewifiv1.ble.ControllerHumWarning;
import com.lanronia.thblewifiv1.ble.ControllerTemCali;
import com.lanronia.thblewifiv1.ble.ControllerTemWarning;
import com.lanronia.thblewifiv1.ble.ControllerUploadFrequency;
import com.lanronia.thblewifiv1.ble.EventHeart;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.lanronia.thblewifiv1.pact.WarnConfig;
import com.lanronia.thblewifiv1.pact.WarnRange;
import com.lanronia.thblewifiv1.update.UpdateAc;
import com.lanronia.ui.ac.AbsTHBleWifiSettingAcV1;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsTHBleWifiSettingAcV1 {

    /**
     * Built once in parseIntent and shared with bleOp. Every later read of identity, alarm bounds,
     * calibration, upload rate and versions goes to this one object.
     */
    private Ext deviceInfo;

    /**
     * Last live reading in display units. updateSettingUi reuses it so calibration redraws do not
     * need a fresh reading.
     */
    private float hum, tem;
    /**
     * Created in parseIntent, so every method that uses it relies on parseIntent having run first.
     */
    private BleOp bleOp;
    /**
     * Read once from WarnConfig in parseIntent. When true, ranges, calibration bounds and alarm
     * conversions take their Fahrenheit branches.
     */
    private boolean fahrenheit;
    /**
     * Non-null only while a needed firmware update is known. hasNewVersion tests exactly this.
     */
    private CheckVersion checkVersion;
    /**
     * Set when the server confirms a data clear. clearDeviceState consumes it to post
     * EventAfterClearDataSuc once.
     */
    private boolean clearDataSuccess;
    /**
     * Lets onResume reconnect only when returning from onPause, not on the first resume after
     * creation.
     */
    private boolean wasPaused;
    /**
     * Set when an update succeeds while another screen is in front. onResume shows the hint once
     * and then clears the flag.
     */
    private boolean updateSucPending;

    /**
     * The extra keys must match the ones parseIntent reads, or the screen starts with null
     * identity fields.
     */
    public static void launch(Activity activity, int goodsType, String sku, String device, String bleAddress, String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_bleAddress", bleAddress);
        JumpUtil.jumpWithBundle(activity, SettingAc.class, bundle);
    }

    @Override
    protected boolean isCelsius() {
        return this.fahrenheit;
    }

    @Override
    protected int[] getTemAlarmRange() {
        // The Fahrenheit bounds are the Celsius ones converted: -20 °C is -4 °F and 60 °C is 140
        // °F.
        if (this.fahrenheit) {
            return new int[]{-4, 140};
        }
        return new int[]{-20, 60};
    }

    @Override
    protected float[] getTemCaliValues() {
        // A calibration offset is a temperature difference, so it scales by 9/5 without the 32
        // shift: 3.0 × 1.8 = 5.4.
        if (this.fahrenheit) {
            return new float[]{-5.4f, 5.4f};
        }
        return new float[]{-3.0f, 3.0f};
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
    protected String getDeleteDataHint() {
        return ResUtil.getString(R.string.h5072_dialog_reset_des);
    }

    @Override
    protected String getDeleteDeviceHint() {
        return ResUtil.getString(R.string.dialog_unbind_label);
    }

    @Override
    protected int[] getIntervalValues() {
        return new int[]{10, 30, 60};
    }

    @Override
    protected String getDeviceName() {
        return this.deviceInfo.deviceName;
    }

    @Override
    protected String getModel() {
        return this.deviceInfo.sku;
    }

    @Override
    protected boolean hasNewVersion() {
        return this.checkVersion != null;
    }

    @Override
    protected void applyTemAlarm(int minTem, int maxTem, boolean open) {
        int minTem100;
        int maxTem100;
        // The Celsius branch sends hundredths of a degree, so 25 becomes 2500. The Fahrenheit
        // branch leaves the conversion to ThUtil.toCelsius.
        if (this.fahrenheit) {
            minTem100 = ThUtil.toCelsius(minTem);
            maxTem100 = ThUtil.toCelsius(maxTem);
        } else {
            minTem100 = minTem * 100;
            maxTem100 = maxTem * 100;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "sendTemAlarm() minTem = " + minTem100 + " ; maxTem = " + maxTem100);
        }
        // The controller reaches the device only if BLE is connected; see sendController.
        ControllerTemWarning controllerTemWarning = new ControllerTemWarning(open, minTem100, maxTem100);
        sendController(controllerTemWarning);
    }

    @Override
    protected void applyHumAlarm(int minHum, int maxHum, boolean open) {
        // Humidity bounds also go out in hundredths, so 40 to 60 percent becomes 4000 to 6000.
        ControllerHumWarning controllerHumWarning = new ControllerHumWarning(open, minHum * 100, maxHum * 100);
        sendController(controllerHumWarning);
    }

    @Override
    protected void applyTemCali(boolean temCaliChanged, float temCaliAfter) {
        int tempCali100 = NumberUtil.toScaledInt(temCaliAfter, temCaliChanged);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "sendTemCali() temCali = " + temCaliAfter + " ; temCali100 = " + tempCali100);
        }
        ControllerTemCali controllerTemCali = new ControllerTemCali(tempCali100);
        sendController(controllerTemCali);
    }

    @Override
    protected void applyHumCali(float humCaliAfter) {
        int humCali100 = NumberUtil.floatToScaled(humCaliAfter);
        ControllerHumCali controllerTemCali = new ControllerHumCali(humCali100);
        sendController(controllerTemCali);
    }

    @Override
    protected void applyInterval(int intervalAfter) {
        // Nothing is written when the chosen interval equals the stored uploadRate, so reselecting
        // the current value costs no BLE write.
        boolean isSame = this.deviceInfo.uploadRate == intervalAfter;
        if (!isSame) {
            // The value is split by 60 into the two controller arguments: 90 gives 1 and 30, 10
            // gives 0 and 10, and 60 gives 1 and 0.
            int min = intervalAfter / 60;
            int sec = intervalAfter % 60;
            ControllerUploadFrequency controllerUploadFrequency = new ControllerUploadFrequency(min, sec);
            sendController(controllerUploadFrequency);
        }
    }

    @Override
    protected void startScan() {
        this.bleOp.connectBle();
    }

    @Override
    protected void deleteData() {
        // The outcome returns through writeResult with code 17. Only on success does the screen
        // ask the server to clear its data too.
        sendController(new ControllerClearData());
    }

    @Override
    protected void deleteDevice() {
        // If this request fails, showErrorMessage dismisses the loading dialog.
        showLoading();
        Ext deviceInfo = this.deviceInfo;
        RequestDeleteDevice request = new RequestDeleteDevice(this.transactions.createTransaction(), deviceInfo.sku, deviceInfo.device);
        Cache.get(IThNet.class).deleteDevice(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void changeWifi() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "toJump2ChangeWifi()");
        }
        WifiChooseAc.startFromBleDevice(this, false, this.deviceInfo.goodsType, this.deviceInfo.sku, this.deviceInfo.bleAddress, 32, 64);
    }

    @Override
    protected void clearDeviceState() {
        // Tears down the BLE helper and any open hint dialog before the clear-data event is
        // posted.
        this.bleOp.onDestroy();
        HintDialog1.sendHideEvent();
        // Resetting the flag before posting limits EventAfterClearDataSuc to one post per
        // confirmed clear, even if this method runs again.
        if (this.clearDataSuccess) {
            clearDataSuccess = false;
            EventAfterClearDataSuc.post();
        }
    }

    @Override
    protected void renameDevice(String newName) {
        // On success, onResponseDeviceName applies the new name and dismisses loading. On failure,
        // showErrorMessage dismisses it.
        showLoading();
        Ext deviceInfo = this.deviceInfo;
        RequestName request = new RequestName(this.transactions.createTransaction(), deviceInfo.sku, deviceInfo.device, newName);
        Cache.get(IThNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void upgradeDevice() {
        // Needs checkVersion to be set. That holds only after onResponseDeviceUpdate found a
        // needed update and no search state other than 2 has cleared it since. The current
        // software version is stamped on it before UpdateAc receives it.
        this.checkVersion.setCurVersionSoft(this.deviceInfo.versionSoft);
        UpdateAc.launch(SettingAc.this, deviceInfo.sku, deviceInfo.deviceName, checkVersion);
    }

    @Override
    protected void setSearchState(int state) {
        // Any state except 2, the one infoOver sets, drops the pending update, so hasNewVersion is
        // false outside that state.
        if (state != 2) {
            this.checkVersion = null;
        }
        super.setSearchState(state);
    }

    @Override
    protected void showErrorMessage(ErrorResponse errorResponse) {
        // Only rename, delete and clear-data failures hide the loading dialog and reach the base
        // error display. Errors from all other requests are ignored here.
        boolean handle = false;
        BaseRequest request = errorResponse.request;
        if (request instanceof RequestName) {
            dismissLoading();
            handle = true;
        } else if (request instanceof RequestDeleteDevice) {
            dismissLoading();
            handle = true;
        } else if (request instanceof RequestClearData) {
            dismissLoading();
            handle = true;
        }
        if (handle) {
            super.showErrorMessage(errorResponse);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        int goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String bleAddress = intent.getStringExtra("intent_ac_key_bleAddress");
        // The intent supplies only these five identity fields. The remaining Ext fields are read
        // later by updateSettingUi, buildWarnRange and the upload requests.
        Ext temp = new Ext();
        this.deviceInfo = temp;
        temp.goodsType = goodsType;
        temp.sku = sku;
        temp.device = device;
        temp.deviceName = deviceName;
        temp.bleAddress = bleAddress;
        this.fahrenheit = WarnConfig.read().fahOpen;
        // The callbacks map BLE progress to search states: 1 when BLE cannot be used, 3 while
        // connecting, 4 on disconnect and 2 once device info is complete.
        this.bleOp = new BleOp(this.deviceInfo, new IBleOpResult() {
            @Override
            public void bleUnable() {
                SettingAc.this.setSearchState(1);
            }

            @Override
            public void bleConnecting() {
                SettingAc.this.setSearchState(3);
            }

            @Override
            public void bleDisconnect() {
                SettingAc.this.setSearchState(4);
            }

            @Override
            public void infoOver() {
                // Runs in this order: set state 2, redraw the UI including the name, store the
                // warning range for local alarms, upload the whole setting, then request a
                // firmware check.
                SettingAc.this.setSearchState(2);
                SettingAc.this.updateSettingUi(true);
                WarnConfig.read().updateWarningRange(SettingAc.this.buildWarnRange());
                SettingAc.this.uploadSetting();
                SettingAc.this.checkDeviceUpdate();
            }

            @Override
            public void realThUpdate(int tem100, int hum100) {
                SettingAc.this.refreshRealTh(tem100, hum100);
            }

            @Override
            public void writeResult(boolean suc, byte otc) {
                // 17 is the result of the clear-data command
                if (otc == 17) {
                    if (suc) {
                        // The device confirmed its own clear, so the server copy is cleared next
                        // through clearDeviceData.
                        SettingAc.this.clearDeviceData();
                    } else {
                        //重置设备失败
                        SettingAc.this.toast(R.string.h5072_reset_device_fail);
                    }
                } else {
                    if (!suc) {
                        SettingAc.this.toast(R.string.h5072_update_settings_fail);
                    } else {
                        // Only a successful write is mirrored to the server, and the command code
                        // picks which config is uploaded.
                        SettingAc.this.uploadConfig(otc);
                    }
                    // The UI is redrawn after every non-clear write, success or failure, without
                    // touching the name.
                    SettingAc.this.updateSettingUi(false);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The heartbeat runs only while this screen is in front; onResume starts it again.
        ThBle.instance.getHeart().stopHeart();
        wasPaused = true;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseClearData(ResponseClearData response) {
        // Responses to transactions created elsewhere are ignored.
        if (!transactions.isMyTransaction(response)) return;
        RequestClearData request = response.getRequest();
        String sku = request.sku;
        String device = request.device;
        clearDataSuccess = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_data", sku);
        // Local task links, stored readings and the last-clear time are reset. The request and
        // deviceInfo carry the same sku and device, since clearDeviceData builds the request from
        // deviceInfo.
        TaskLinkConfig.read(deviceInfo.sku, deviceInfo.device).clear();
        DbController.clearData(sku, device);
        DataConfig.read().updateLastDataClearTime(deviceInfo.sku, deviceInfo.device, System.currentTimeMillis());
        // This subscriber runs on an EventBus background thread, so the two-second pause blocks
        // only that thread. The loading dialog stays up during the pause and is dismissed
        // afterwards on the UI thread.
        SystemClock.sleep(2000);
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                SettingAc.this.dismissLoading();
                showToast(response.message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThBle.instance.getHeart().startHeart();
        // ThBle's OTA helper is released on every resume.
        ThBle.instance.getOta().release();
        // The update-success hint waits until this screen is in front again, and the flag makes it
        // appear only once.
        if (updateSucPending) {
            updateSucPending = false;
            HintDialog1.showWithText(this, ResUtil.getString(R.string.h5072_notify_user_operation_ble), ResUtil.getString(R.string.done));
        }
        // Reconnects only after a pause, with permission granted and no live connection. Resetting
        // wasPaused afterwards means the next reconnect needs another pause.
        if (wasPaused && isPermissionGranted() && !BleController.getInstance().isConnected()) {
            this.bleOp.connectBle();
        }
        wasPaused = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceName(ResponseName response) {
        if (!transactions.isMyTransaction(response)) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "onResponseDeviceName()");
        }
        // The new name is taken from the request that was sent, not from the response body.
        this.deviceInfo.deviceName = response.getRequest().deviceName;
        resetDeviceName();
        // Other screens learn the new name through EventNameChange before the loading dialog
        // closes.
        EventNameChange.post(this.deviceInfo.deviceName);
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeviceUpdate(DeviceUpdateResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        CheckVersion checkVersion = response.checkVersion;
        // The reply's CheckVersion is kept only when an update is needed. The local variable
        // shadows the field, but when the field is non-null both hold the same object, so the
        // dialog gets the stored version.
        if (checkVersion.isNeedUpdate()) {
            this.checkVersion = checkVersion;
        } else {
            this.checkVersion = null;
        }
        // The event and the version text both follow the decision just made, so a no-update reply
        // also clears an earlier update badge.
        EventNewVersion.post(hasNewVersion());
        setVersionText(deviceInfo.versionSoft, hasNewVersion());
        if (this.checkVersion != null) {
            showUpdateHintDialog(this.deviceInfo.device, checkVersion);
        }
    }

    @Override
    public void onUnbindSuc(String sku, String device, String model) {
        unbindDevice(model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateSucEvent(UpdateSucEvent updateSucEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "onUpdateSucEvent()");
        }
        // The hint is deferred to onResume. Dropping checkVersion makes the posted event and the
        // version text report no pending update.
        updateSucPending = true;
        this.checkVersion = null;
        EventNewVersion.post(hasNewVersion());
        setVersionText(deviceInfo.versionSoft, hasNewVersion());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHeartEvent(EventHeart event) {
        if (event.getResult()) {
            // Here heartRate carries the temperature and heartDuration the humidity, passed on
            // unchanged as tem100 and hum100 to refreshRealTh.
            int tem100 = event.heartRate;
            int hum100 = event.heartDuration;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsTHBleWifiSettingAc", "onHeartEvent() tem = " + tem100 + " ; hum = " + hum100);
            }
            refreshRealTh(tem100, hum100);
        }
    }

    private void unbindDevice(String model) {
        // The model string received by onUnbindSuc is shown as the toast text.
        showToast(model);
        // Unregistering first keeps later events from reaching a screen that is about to leave.
        unregisterEventBus();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", this.deviceInfo.sku);
        // Local records for the device are cleared before jumping to the main screen with the
        // unbind extras. Bluetooth is closed last.
        TaskLinkConfig.read(deviceInfo.sku, deviceInfo.device).clear();
        DataConfig.read().removeLastClearTime(deviceInfo.sku, deviceInfo.device);
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", this.deviceInfo.sku);
        bundle.putString("intent_ac_key_unbind", this.deviceInfo.device);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
        BleController.getInstance().closeBt();
    }

    private void clearDeviceData() {
        showLoading();
        RequestClearData request = new RequestClearData(this.transactions.createTransaction(), this.deviceInfo.sku, this.deviceInfo.device);
        Cache.get(IThNet.class).clearData(request).enqueue(new Network.IHCallBack<>(request));
    }

    private WarnRange buildWarnRange() {
        // Copies identity, alarm bounds and calibration from deviceInfo. The warning on/off flags
        // and the upload rate are not copied into WarnRange.
        WarnRange warnRange = new WarnRange();
        Ext deviceInfo = this.deviceInfo;
        warnRange.sku = deviceInfo.sku;
        warnRange.device = deviceInfo.device;
        warnRange.address = deviceInfo.bleAddress;

        warnRange.temMin = deviceInfo.temMin;
        warnRange.temMax = deviceInfo.temMax;
        warnRange.temCali = deviceInfo.temCali;
        warnRange.humMin = deviceInfo.humMin;
        warnRange.humMax = deviceInfo.humMax;
        warnRange.humCali = deviceInfo.humCali;
        return warnRange;
    }

    private void checkDeviceUpdate() {
        Ext deviceInfo = this.deviceInfo;
        DeviceUpdateRequest request = new DeviceUpdateRequest(this.transactions.createTransaction(), deviceInfo.versionSoft, deviceInfo.versionHard, deviceInfo.sku, this.deviceInfo.device, "");
        Cache.get(IUpdateNet.class).checkUpdate(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void sendController(AbsSingleController controller) {
        // When BLE is not connected, this controller is not passed on; a scan starts instead and
        // the edit must be applied again after connecting.
        if (BleController.getInstance().isConnected()) {
            this.bleOp.sendController(controller);
        } else {
            this.startScan();
        }
    }

    private void uploadSetting() {
        // Sends the whole deviceInfo record rather than only the changed field.
        RequestSetting request = new RequestSetting(this.transactions.createTransaction(), this.deviceInfo);
        Cache.get(INet.class).updateSetting(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void refreshRealTh(int tem100, int hum100) {
        // Live readings can arrive after the activity is finishing, so they are dropped then.
        if (this.isFinishedOrDestroyed()) {
            return;
        }
        // tem and hum are kept so updateSettingUi can redraw the calibration view with the last
        // reading. They stay 0 until the first reading arrives.
        this.tem = NumberUtil.sumScaled(fahrenheit, tem100, 0);
        this.hum = NumberUtil.scaledToFloat(hum100);
        float temCali = NumberUtil.scaledToDisplay(deviceInfo.temCali, fahrenheit);
        float humCali = NumberUtil.scaledToFloat(deviceInfo.humCali);
        calibrationView.updateCalibrationValid(tem, temCali, hum, humCali);
    }

    private void uploadConfig(byte otc) {
        boolean need = false;
        // Codes 7 and 4 upload the temperature bounds, warning flag and calibration. Codes 6 and 3
        // upload the humidity set. Code 5 uploads the upload rate, and any other code sends
        // nothing.
        if (otc == 7 || otc == 4) {
            need = true;
            RequestTem request = new RequestTem(this.transactions.createTransaction(), deviceInfo.sku, deviceInfo.device, deviceInfo.temMin, deviceInfo.temMax, deviceInfo.temWarning, deviceInfo.temCali);
            Cache.get(IThNet.class).updateDeviceTemConfig(request).enqueue(new Network.IHCallBack<>(request));
        } else if (otc == 6 || otc == 3) {
            need = true;
            RequestHum request = new RequestHum(this.transactions.createTransaction(), deviceInfo.sku, deviceInfo.device, deviceInfo.humMin, deviceInfo.humMax, deviceInfo.humWarning, deviceInfo.humCali);
            Cache.get(IThNet.class).updateDeviceHumConfig(request).enqueue(new Network.IHCallBack<>(request));
        } else if (otc == 5) {
            RequestUploadFrequency request = new RequestUploadFrequency(this.transactions.createTransaction(), deviceInfo.sku, deviceInfo.device, deviceInfo.uploadRate);
            Cache.get(IThNet.class).updateDeviceUploadFrequency(request).enqueue(new Network.IHCallBack<>(request));
        }
        // Only the temperature and humidity branches set need, because the upload rate is not part
        // of WarnRange.
        if (need) {
            WarnConfig.read().updateWarningRange(buildWarnRange());
        }
    }

    private void updateSettingUi(boolean updateName) {
        // BLE callbacks can arrive after the activity is finishing, so the redraw is skipped then.
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (updateName) {
            resetDeviceName();
        }
        int[] temAlarm = new int[2];
        // Stored bounds go through ThUtil.toFahrenheit when fahrenheit is set, otherwise through
        // ThUtil.toWholeDegrees.
        if (this.fahrenheit) {
            temAlarm[0] = ThUtil.toFahrenheit(deviceInfo.temMin);
            temAlarm[1] = ThUtil.toFahrenheit(deviceInfo.temMax);
        } else {
            temAlarm[0] = ThUtil.toWholeDegrees(deviceInfo.temMin);
            temAlarm[1] = ThUtil.toWholeDegrees(deviceInfo.temMax);
        }
        temAlarmRangeView.setAlarmData(temAlarm, deviceInfo.temWarning);

        int[] humAlarm = new int[2];
        // The lower and upper humidity bounds pass different flags to NumberUtil.roundScaledInt.
        humAlarm[0] = NumberUtil.roundScaledInt(deviceInfo.humMin, true);
        humAlarm[1] = NumberUtil.roundScaledInt(deviceInfo.humMax, false);
        humAlarmRangeView.setAlarmRange(humAlarm, deviceInfo.humWarning);

        float temCali = NumberUtil.scaledToDisplay(deviceInfo.temCali, fahrenheit);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleWifiSettingAc", "updateSettingUi() deviceSettings.temCali = " + deviceInfo.temCali + " ; temCali = " + temCali);
        }
        float humCali = NumberUtil.scaledToFloat(deviceInfo.humCali);
        // Uses the last live reading kept in tem and hum, which stay 0 until the first reading has
        // arrived.
        calibrationView.updateCalibrationValid(tem, temCali, hum, humCali);
        intervalView.selectInterval(deviceInfo.uploadRate);
        // The version text reflects hasNewVersion at redraw time, so a cleared checkVersion shows
        // no update.
        setVersionText(deviceInfo.versionSoft, hasNewVersion());
        setHardVersion(deviceInfo.versionHard);
    }
}
