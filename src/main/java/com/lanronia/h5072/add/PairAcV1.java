/*
 * Runs the full-screen pairing flow for a sensor on top of the shared pairing activity. The base
 * class calls onBeforePermissionRequest to create addInfo, queryDeviceInfo to connect and start
 * the bind timeout, and onBleConnected to run the controller list. Result events fill addInfo, and
 * the device ID event marks the info complete and calls bindOrSaveDevice. With an account token
 * the device is bound over the network, and the response or error event chooses between the naming
 * screen and the bind-fail view. Without a token it is saved offline and the naming screen opens
 * at once.
 */
package com.lanronia.h5072.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.ble.BleController;
import com.lanronia.h5072.R;
import com.lanronia.h5072.ble.comm.BleProcessor;
import com.lanronia.h5072.ble.controller.DeviceHardVersionController;
import com.lanronia.h5072.ble.controller.DeviceIdController;
import com.lanronia.h5072.ble.controller.DeviceSoftVersionController;
import com.lanronia.h5072.ble.controller.EventDeviceHardVersion;
import com.lanronia.h5072.ble.controller.EventDeviceId;
import com.lanronia.h5072.ble.controller.EventDeviceSoftVersion;
import com.lanronia.h5072.ble.controller.EventHumCali;
import com.lanronia.h5072.ble.controller.EventHumWarning;
import com.lanronia.h5072.ble.controller.EventSecretKey;
import com.lanronia.h5072.ble.controller.EventTemCali;
import com.lanronia.h5072.ble.controller.EventTemWarning;
import com.lanronia.h5072.ble.controller.HumCaliController;
import com.lanronia.h5072.ble.controller.HumWarningController;
import com.lanronia.h5072.ble.controller.IController;
import com.lanronia.h5072.ble.controller.SecretKeyController;
import com.lanronia.h5072.ble.controller.SyncTimeController;
import com.lanronia.h5072.ble.controller.TemCaliController;
import com.lanronia.h5072.ble.controller.TemWarningController;
import com.lanronia.h5072.chart.DeviceSettings;
import com.lanronia.h5072.chart.LastDeviceData;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.AbsTHPairAc;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAcV1 extends AbsTHPairAc {

    /**
     * Unlike the dialog's list, this one starts with the secret-key and time-sync controllers.
     * DeviceIdController is last, and its event triggers the save.
     */
    private IController[] controllers = new IController[]{
            new SecretKeyController(),
            new SyncTimeController(),
            new DeviceSoftVersionController(),
            new DeviceHardVersionController(),
            new TemWarningController(),
            new TemCaliController(),
            new HumWarningController(),
            new HumCaliController(),
            new DeviceIdController(),
    };

    /**
     * Null until onBeforePermissionRequest runs, and every event handler dereferences it, so
     * events must not reach this activity before then.
     */
    private AddInfo addInfo;
    /**
     * Set true only in onEventDeviceId and never reset here. It is reported to the base class
     * through isDeviceInfoOver.
     */
    private boolean deviceIdReceived;

    public static void start(Context context, String sku, BluetoothDevice bluetoothDevice) {
        // With an empty sku or a null device, nothing is opened.
        if (TextUtils.isEmpty(sku) || bluetoothDevice == null) {
            return;
        }
        JumpUtil.jump(context, PairAcV1.class, AbsTHPairAc.buildArguments(sku, bluetoothDevice));
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // sku and bluetoothDevice are base-class fields and must already be set when this runs.
        addInfo = new AddInfo(sku, bluetoothDevice);
        BleProcessor.INSTANCE.updateBleEventRegistration(false, toString());
    }

    @Override
    protected void onBleConnected() {
        // Uses the same startControllers call and flag as the dialog.
        BleProcessor.INSTANCE.startControllers(true, controllers);
    }

    @Override
    protected void startRebind() {
        // Rebuilds the request from the addInfo already collected, with no new Bluetooth reads.
        bindOrSaveDevice();
    }

    @Override
    protected int getIconRes() {
        return R.mipmap.new_add_pics_sensor_set_5052;
    }

    @Override
    protected int getTimeoutSeconds() {
        // The base class is given 3 as its timeout length.
        return 3;
    }

    @Override
    protected void queryDeviceInfo() {
        // While the app is in the background, no connection is attempted at all.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        boolean connected = BleProcessor.INSTANCE.connectDevice(bluetoothDevice);
        if (!connected) {
            // A false return shows the ble_unable view and starts no timeout; otherwise the
            // timeout starts and the rest arrives as events.
            showUiType(UiType.ble_unable);
            return;
        }
        startBindTimeout();
    }

    @Override
    protected boolean isDeviceInfoOver() {
        // The base class treats the info as complete as soon as the device ID has arrived, even if
        // other replies had no result.
        return deviceIdReceived;
    }

    @Override
    protected void onRelease() {
        // The counterpart to the false registration made in onBeforePermissionRequest.
        BleProcessor.INSTANCE.updateBleEventRegistration(true, toString());
    }

    @Override
    protected void exitPage() {
        // Leaving asks for confirmation first; only the confirm choice runs exitPairing.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.pairing_exit),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> exitPairing());
    }

    private void exitPairing() {
        // The activity finishes first, then Bluetooth is closed through BleController.
        finish();
        BleController.getInstance().closeBt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceVersionHard(EventDeviceHardVersion event) {
        if (!event.hasResult()) {
            return;
        }
        String hardVersion = event.getHardVersion();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "hardVersion = " + hardVersion);
        }
        addInfo.versionHard = hardVersion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceVersionSoft(EventDeviceSoftVersion event) {
        if (!event.hasResult()) {
            return;
        }
        String softVersion = event.getSoftVersion();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "softVersion = " + softVersion);
        }
        addInfo.versionSoft = softVersion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumCali(EventHumCali event) {
        if (!event.hasResult()) {
            return;
        }
        int humCali = event.getCalibration();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "humCali = " + humCali);
        }
        addInfo.humCali = humCali;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHumWarning(EventHumWarning event) {
        if (!event.hasResult()) {
            return;
        }
        int maxHum = event.getMaxValue();
        int minHum = event.getMinValue();
        boolean openWarning = event.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "maxHum = " + maxHum + " ; minHum = " + minHum + " ; openWarning = " + openWarning);
        }
        addInfo.humMax = maxHum;
        addInfo.humMin = minHum;
        addInfo.humWarning = openWarning;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecretKey(EventSecretKey event) {
        if (!event.hasResult()) {
            return;
        }
        String secretKey = event.getSecretKey();
        if (LogInfra.openLog()) {
            // Only the fact that the key arrived is logged, never its value.
            LogInfra.Log.i(tag, "secretKey received");
        }
        // Stored so that bindOrSaveDevice can put it into the settings and the naming screen can
        // pass it on.
        addInfo.secretCode = secretKey;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemCali(EventTemCali event) {
        if (!event.hasResult()) {
            return;
        }
        int temCali = event.getCalibration();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "temCali = " + temCali);
        }
        addInfo.temCali = temCali;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTemWarning(EventTemWarning event) {
        if (!event.hasResult()) {
            return;
        }
        int maxTem = event.getMaxValue();
        int minTem = event.getMinValue();
        boolean openWarning = event.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "maxTem = " + maxTem + " ; minTem = " + minTem + " ; openWarning = " + openWarning);
        }
        addInfo.temMax = maxTem;
        addInfo.temMin = minTem;
        addInfo.temWarning = openWarning;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceId(EventDeviceId event) {
        if (!event.hasResult()) {
            return;
        }
        String deviceId = event.getDeviceId();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "deviceId = " + deviceId);
        }
        addInfo.uuid = deviceId;

        // The flag is set before bindOrSaveDevice, so isDeviceInfoOver is already true even if the
        // bind later fails.
        deviceIdReceived = true;
        bindOrSaveDevice();
    }

    private void bindOrSaveDevice() {
        // Uses the activity's sku field, the same value addInfo was built from. Unlike the dialog,
        // this copies the secret code into the settings.
        DeviceSettings deviceSettings = new DeviceSettings(Sku.createSkuByName(sku), addInfo.uuid);
        deviceSettings.setAddress(addInfo.bluetoothAddress);
        deviceSettings.setVersionSoft(addInfo.versionSoft);
        deviceSettings.setVersionHard(addInfo.versionHard);
        deviceSettings.setBleName(addInfo.bleName);
        deviceSettings.setSecretCode(addInfo.secretCode);
        deviceSettings.deviceName = addInfo.deviceName;
        deviceSettings.humMin = addInfo.humMin;
        deviceSettings.humMax = addInfo.humMax;
        deviceSettings.humWarning = addInfo.humWarning;
        deviceSettings.humCali = addInfo.humCali;
        deviceSettings.temMin = addInfo.temMin;
        deviceSettings.temMax = addInfo.temMax;
        deviceSettings.temWarning = addInfo.temWarning;
        deviceSettings.temCali = addInfo.temCali;
        LastDeviceData lastDeviceData = new LastDeviceData();
        DeviceExtMode deviceExtMode = new DeviceExtMode(JsonUtil.toJson(lastDeviceData), JsonUtil.toJson(deviceSettings));
        // The ext record holds a new empty LastDeviceData and these settings, both serialized to
        // JSON.
        AbsDevice absDevice = new AbsDevice(addInfo.uuid, sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, deviceExtMode);

        // An account token decides between a network bind and a local offline save.
        if (AccountConfig.read().isHadToken()) {
            this.bindDevice(absDevice);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            goToNameDevice();
        }
    }

    private void goToNameDevice() {
        // If the app is in the background nothing happens, although the device was already saved
        // or bound, and the user stays on the pairing page.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        ActivityMgr.getInstance().finishAll();
        DeviceNameAcV1.launch(this, addInfo);
    }

    private void bindDevice(AbsDevice device) {
        // A transaction is created per request so that onDeviceBindResponse can tell its own
        // response apart from others on the event bus.
        DeviceBindRequest deviceBindRequest = new DeviceBindRequest(transactions.createTransaction(), device);
        Cache.get(IDeviceNet.class).bindDevice(deviceBindRequest).enqueue(new Network.IHCallBack<>(deviceBindRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        // Responses belonging to other transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i(tag, "onDeviceBindResponse()");
        DeviceBindRequest request = response.getRequest();
        AnalyticsRecorder.getInstance().recordTimes("bind_success", "sku", request.sku);
        // Navigates first and then toasts the server's message.
        goToNameDevice();
        showToast(response.message);
    }

    @Override
    public void onErrorResponse(ErrorResponse response) {
        // The base handling runs first. Only failed bind requests are then counted, split into
        // network and server errors, and they switch to the bind_fail view; other request types
        // get only the base handling.
        super.onErrorResponse(response);
        BaseRequest request = response.request;
        if (request instanceof DeviceBindRequest) {
            String sku = ((DeviceBindRequest) request).sku;
            AnalyticsRecorder.getInstance().recordTimes(response.isNetworkBroken() ? "bind_failed_network_error" : "bind_failed_server_error", "sku", sku);
            showUiType(UiType.bind_fail);
        }
    }
}
