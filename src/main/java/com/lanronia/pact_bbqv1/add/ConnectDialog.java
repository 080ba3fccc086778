/*
 * Drives one device-add session: it connects to the chosen Bluetooth device, runs a fixed chain of
 * query controllers, fills the shared AddInfo from their reply events, and binds the device once
 * its id arrives. The reply handlers store their results in addInfo before passing each event to
 * ThBle's controllerEvent. Binding goes to the server when the account has a token, and to the
 * offline device list otherwise; both successful paths end in finishAndJump, which opens the
 * naming screen. The ThBle singleton's add-device flag is set on construction and cleared only
 * when the user closes the dialog.
 */
package com.lanronia.pact_bbqv1.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.ble.ThBle;
import com.lanronia.pact_bbqv1.ble.controller.ControllerDevice;
import com.lanronia.pact_bbqv1.ble.controller.ControllerHardVersion;
import com.lanronia.pact_bbqv1.ble.controller.ControllerSoftVersion;
import com.lanronia.pact_bbqv1.ble.controller.ControllerSyncTime;
import com.lanronia.pact_bbqv1.ble.event.EventDeviceId;
import com.lanronia.pact_bbqv1.ble.event.EventHardVersion;
import com.lanronia.pact_bbqv1.ble.event.EventSoftVersion;
import com.lanronia.pact_bbqv1.ble.event.EventSyncTime;
import com.lanronia.pact_bbqv1.model.DeviceSettings;
import com.lanronia.pact_bbqv1.pact.WarnConfig;
import com.lanronia.pact_bbqv1.ui.DeviceNameAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {

    private final AddInfo addInfo;
    /** 连接成功后依次执行的控制器 */
    private final AbsSingleController[] controllers = new AbsSingleController[]{

            new ControllerSoftVersion(),
            new ControllerHardVersion(),
            new ControllerSyncTime(),
            new ControllerDevice(),

    };

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        getThBle().inStep4AddDevice(true);
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }

    /** 连接上设备后 开始命令控制器 */
    private void startControllers() {
        getThBle().startControllers(this.controllers);
    }

    private void doDisconnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doDisconnect()");
        }
        getThBle().clearComm();
        showDisconnected();
    }

    /** 绑定设备 */
    private void bindDevice() {

        DeviceSettings settings = new DeviceSettings();
        settings.device = addInfo.deviceId;


        // The name is set on addInfo as well as on settings, so DeviceNameAc, which receives
        // addInfo in finishAndJump, starts from the same default name.
        addInfo.deviceName = context.getString(R.string.meat_thermometer);
        settings.deviceName = context.getString(R.string.meat_thermometer);

        settings.versionSoft = addInfo.softVersion;
        settings.versionHard = addInfo.hardVersion;
        settings.sku = addInfo.sku;

        settings.address = addInfo.address;
        settings.bleName = addInfo.bleName;

        // The whole settings object becomes the device's JSON ext. AbsDevice takes its id, sku,
        // versions and name from settings, so they match that JSON.
        String extJSON = JsonUtil.toJson(settings);
        DeviceExtMode mode = new DeviceExtMode("", extJSON);
        device = new AbsDevice(settings.device, settings.sku, settings.versionHard, settings.versionSoft, settings.deviceName,
                addInfo.goodsType, mode);

        // With a token, the base class bindDevice(device) is called, and onBindSuccess and
        // onBindError below are the overrides for its result. Without a token, the device is saved
        // locally and the flow finishes at once, skipping the warning-range update.
        if (AccountConfig.read().isHadToken()) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            finishAndJump();
        }
    }

    /**
     * context must still be an Activity for the cast below. It is null after this call, so no
     * later handler may use it.
     */
    private void finishAndJump() {
        hide();

        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.launch((Activity) context, addInfo);
        context = null;
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // The stored warning range holds only the sku and the deviceId received from the device.
        WarnConfig.read().updateWarningRange(addInfo.toWarnRange());
        finishAndJump();
    }

    @Override
    protected void onConnectFailed() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bluetoothClose()");
        }
        getThBle().clearComm();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return is treated at once as a connect failure, which clears communication and
        // hides the dialog.
        boolean connectBle = getThBle().connectBle(bluetoothDevice);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toConnectBle() connectBle = " + connectBle);
        }
        if (!connectBle) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toDisconnectBle()");
        }
        // Leaves add-device mode before clearing communication and calling closeBt, undoing the
        // constructor's setup.
        getThBle().inStep4AddDevice(false);
        getThBle().clearComm();
        BleController.getInstance().closeBt();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChooseDeviceFinishEvent()");
        }
        if (isShowing()) {
            hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Every connect result, success or failure, cancels the pending timeout first.
        cancelTimeout();
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        }
        if (connectSuc) {
            startControllers();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
        } else {
            doDisconnect();

            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);

        }
    }

    // 接收到设备ID 后 开始绑定设备
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeviceId(EventDeviceId event) {

        if (event.getResult()) {
            String device = event.deviceId;

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDeviceId() device = " + device);
            }
            // Must be set before bindDevice, which reads addInfo.deviceId.
            addInfo.deviceId = device;

            // 开始绑定
            bindDevice();

        }
        // Runs whether or not the result succeeded, so ThBle sees every reply. On success, binding
        // has already started before this call.
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            }
            addInfo.hardVersion = hardVersion;
        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            String softVersion = event.softVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + softVersion);
            }
            addInfo.softVersion = softVersion;

        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        // Nothing is kept from the time sync; the event is only passed on.
        getThBle().controllerEvent(event);
    }


    /**
     * Every ThBle access in this dialog goes through this method, so a subclass can override it to
     * use another AbsThBle.
     */
    protected AbsThBle getThBle() {
        return ThBle.getInstance();
    }
}
