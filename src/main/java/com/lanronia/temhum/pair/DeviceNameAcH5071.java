/*
 * Runs a device-naming screen that also sets how often the device reports readings, then hands off
 * to Wi-Fi setup. handleIntent fills the device fields from the launching intent and starts with
 * the first interval value. Picking an interval sends a frequency command at once. Submitting a
 * name stores it, shows loading and resends the current interval; the name goes to the server with
 * that rate only if the EventFrequency result succeeds while waitingForResponse is set. A matching
 * DeviceSettingsResponse, Bluetooth turning off, a failed connection or a skip each lead to
 * openWifiChoose.
 */
package com.lanronia.temhum.pair;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.device.AbsDeviceNameAcV2;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.event.EventFrequency;
import com.lanronia.temhum.controller.single.FrequencyController;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DeviceSettingsResponse;
import com.lanronia.temhum.net.INet;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceNameAcH5071 extends AbsDeviceNameAcV2 {
    private Sku sku;
    private BluetoothDevice bluetoothDevice;
    private String secretKey;
    private String deviceUuid;
    private String defaultName;
    /**
     * Wi-Fi SSID and password length limits forwarded to WifiChooseAc; 31 stays when the intent
     * carries no value.
     */
    private int ssidInputLimit = 31;
    private int passwordInputLimit = 31;
    /**
     * Report interval in seconds, taken from getIntervalValues() by default and sent with the name
     * upload.
     */
    private int uploadRate;
    /**
     * 用户提交的新名称，为空时使用defaultName
     */
    private String customName;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 提交名称后等待上报频率设置结果
     */
    private boolean waitingForResponse;

    /**
     * hideLoading runs again here because openWifiChoose returns early, before hiding it, while
     * the app is in the background.
     */
    private void exitAfterSettings() {
        openWifiChoose();
        hideLoading();
    }

    /**
     * Splits the seconds into minutes and remainder for FrequencyController: 90 gives 1 and 30, 60
     * gives 1 and 0, 10 gives 0 and 10; each call builds a fresh LogicRunnable to send it.
     */
    private void applyFrequency(int totalSeconds) {
        int minute = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        FrequencyController frequencyController = new FrequencyController(minute, seconds);
        LogicRunnable logicRunnable = new LogicRunnable(mainHandler, new IController[]{frequencyController});
        logicRunnable.resendCurrent();
    }

    private void openWifiChoose() {
        // No navigation while the app is in the background, and loading stays shown in that case.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        hideLoading();
        // A submitted name wins; a null or empty customName falls back to the name from the
        // intent.
        String deviceName = TextUtils.isEmpty(customName) ? defaultName : customName;
        WifiChooseAc.startWithDevice(this, true, sku.name(), deviceUuid, deviceName, secretKey,
                bluetoothDevice.getAddress(), ssidInputLimit, passwordInputLimit);
    }

    private void uploadNameWithRate() {
        // A new transaction tags the request so onDeviceSettingsResponse can pick out its own
        // reply; it carries customName and the rate the device confirmed.
        DSRequestCon.DeviceSettingNameUplaodRateRequest request = new DSRequestCon.DeviceSettingNameUplaodRateRequest(transactions.createTransaction(), sku, deviceUuid, this.customName, uploadRate);
        INet net = Cache.get(INet.class);
        net.updateSettingsNameWithUploadRate(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void setUploadRate(int rate) {
        this.uploadRate = rate;
        // Keeps the interval view's selection in step with the stored rate.
        intervalViewV2.selectInterval(rate);
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected void showErrorMessage(ErrorResponse error) {
        super.showErrorMessage(error);
        // Clears the wait so a later successful frequency event does not upload the name after a
        // failed request.
        waitingForResponse = false;
    }

    @Override
    protected int[] getIntervalValues() {
        // Seconds offered as report intervals; handleIntent uses the first, 10, as the default.
        return new int[]{10, 30, 60};
    }

    @Override
    protected void onIntervalChanged(int value) {
        // Sends the interval to the device right away; uploadRate changes only when
        // onEventFrequency reports success.
        applyFrequency(value);
    }

    @Override
    protected void onSkip() {
        openWifiChoose();
    }

    @Override
    protected String getDevice() {
        return deviceUuid;
    }

    @Override
    protected String getDeviceName() {
        return defaultName;
    }

    @Override
    protected String getSku() {
        return sku.name();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Sku.valueOf throws if the extra is null or not a constant name.
        Sku sku = Sku.valueOf(intent.getStringExtra("intent_ac_key_sku"));
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("intent_ac_key_bluetooth_device");
        // Without a Bluetooth device nothing is stored, so every field keeps its default.
        if (bluetoothDevice == null) {
            return;
        }
        String deviceName = intent.getStringExtra("intent_ac_key_device_name");
        String deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        this.ssidInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", 31);
        this.passwordInputLimit = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", 31);
        this.sku = sku;
        this.bluetoothDevice = bluetoothDevice;
        this.defaultName = deviceName;
        this.deviceUuid = deviceUuid;
        String bluetoothAddress = this.bluetoothDevice.getAddress();
        // The key is looked up by Bluetooth address; only whether it is empty is logged, never its
        // value.
        SecretKeyConfig secretKeyConfig = SecretKeyConfig.read();
        String secretKey = secretKeyConfig.getSecretKey(bluetoothAddress);
        LogInfra.Log.i(tag, "secretKey isEmpty = " + (secretKey == null || secretKey.isEmpty()));
        this.secretKey = secretKey;
        // Default rate is 10 seconds, which also selects it in the view.
        setUploadRate(getIntervalValues()[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen);
        }
        // Turning Bluetooth off ends naming and moves on to Wi-Fi setup.
        if (!btOpen) {
            openWifiChoose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingsResponse(DeviceSettingsResponse event) {
        // Ignores responses to requests this screen did not send.
        if (!transactions.isMyTransaction(event)) {
            return;
        }
        waitingForResponse = false;
        LogInfra.Log.i(tag, "onDeviceSettingsResponse()");
        exitAfterSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBleConnect() connectSuc = " + connectSuc);
        }
        // A failed connection also moves on to Wi-Fi setup instead of keeping the user here.
        if (!connectSuc) {
            openWifiChoose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFrequency(EventFrequency event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventFrequency() result = " + result);
        }
        // Only a successful result changes the rate, and the name goes out only if a submission is
        // pending.
        if (result) {
            int rate = event.getTotalSeconds();
            setUploadRate(rate);
            if (waitingForResponse) {
                uploadNameWithRate();
            }
        }
        // Success or failure, a pending submission ends here and loading is hidden; on success the
        // upload is already queued and its reply is matched later.
        if (waitingForResponse) {
            waitingForResponse = false;
            hideLoading();
        }
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSaveDeviceNameSuc() newDeviceName = " + deviceName);
        }
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        this.customName = deviceName;
        showLoading();
        this.waitingForResponse = true;
        // The current interval is resent first so the uploaded rate is one the device has
        // confirmed; the upload waits for onEventFrequency.
        applyFrequency(uploadRate);
    }
}
