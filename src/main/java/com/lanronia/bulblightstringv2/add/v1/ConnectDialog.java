/*
 * Dialog that connects to a newly found device and binds it. onConnecting starts the Bluetooth
 * link, and a successful EventBleConnect triggers queries for the soft version, hard version and
 * serial number. Each handler stores its answer in the shared AddInfo, and a serial number reply
 * builds the AbsDevice and runs the bind step. When signed in, the device goes to bindDevice; when
 * signed out, it is saved to the offline list, and both successful paths end on DeviceNameAc.
 */
package com.lanronia.bulblightstringv2.add.v1;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.bulblightstringv2.ble.Ble;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：连接提示框
 */
public class ConnectDialog extends AbsConnectDialog {

    private AddInfo info;

    /**
     * Event registration under this class name starts here and is dropped again in
     * disconnectAndReset.
     */
    private ConnectDialog(Context context, BluetoothDevice device, AddInfo info) {
        super(context, device);
        this.info = info;
        getBle().setEventRegistered(true,getClass().getName());
    }

    /**
     * Reached both after a server bind succeeds and after an offline save, so the user names the
     * device on either path.
     */
    private void finishAndOpenDeviceName() {
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.startWithInfo(context, info);
    }

    /**
     * Shared teardown for a connect failure and a user close: it stops the heartbeat, closes the
     * Bluetooth link, drops the event registration and resets the Ble state.
     */
    private void disconnectAndReset() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo info) {
        return new ConnectDialog(context, device, info);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }


    /**
     * The result is stored as the device settings of the AbsDevice built in onSnEvent.
     */
    private String getBindExtJson() {
        BindExt bindExt = new BindExt(info.pactType, info.pactCode);
        bindExt.deviceName = info.deviceName;
        bindExt.bleName=info.bleName;
        bindExt.address = info.bleAddress;
        return JsonUtil.toJson(bindExt);
    }

    /**
     * Needs device to be built first by onSnEvent; when signed out, no server call is made and the
     * naming screen follows at once.
     */
    private void stepBindDevice() {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "stepBindDevice() login = " + login);
        if (login) bindDevice(device);
        else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            finishAndOpenDeviceName();
        }
    }

    @Override
    protected void onBindError( ErrorResponse response) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        finishAndOpenDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        disconnectAndReset();
        hide();
    }

    /**
     * A false return from connectBle goes straight to the failure path instead of waiting for an
     * EventBleConnect.
     */
    @Override
    protected void onConnecting() {
        if(!getBle().connectBle(bluetoothDevice,true)){
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectAndReset();
    }

    /**
     * MAIN_ORDERED delivers events on the main thread in posting order; only a successful connect
     * goes on to query the device details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_suc",info.sku);
            queryDeviceInfo();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_fail",info.sku);
            showDisconnected();
        }
    }

    /**
     * An empty reply keeps the earlier value, but the event is still passed to sendEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            info.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String deviceValue = event.getSerialNumber();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "device = " + deviceValue);
            info.device = deviceValue;
        }
        getBle().sendEvent(event);
        // Without a serial number the device is not built and the bind step never runs.
        if (event.hasData()) {
            DeviceExtMode extMode = new DeviceExtMode();
            extMode.setLastDeviceData("{}");
            extMode.setDeviceSettings(getBindExtJson());
            // The versions are read from AddInfo at this moment, so a version reply that arrives
            // after the serial number is left out of the bound device.
            device = new AbsDevice(info.device, info.sku, info.versionHard, info.versionSoft, info.deviceName,
                    info.goodsType, extMode);

            stepBindDevice();
        }
    }

    /**
     * Follows the same pattern as the hard version handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            info.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * The replies are handled by the three event handlers above.
     */
    protected void queryDeviceInfo() {
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SnController()
        };
        getBle().startControllers(controllers);
    }

}
