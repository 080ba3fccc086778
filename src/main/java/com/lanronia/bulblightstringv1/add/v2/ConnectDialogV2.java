/*
 * Connects to the chosen BLE device and reads six values into the shared AddInfoV2: software,
 * hardware, Wi-Fi software, Wi-Fi hardware, Wi-Fi MAC and serial number. It then binds the device
 * with the server and opens the naming screen. Each read handler stores its value only when the
 * event has data, and it always passes the event back to Ble. The serial number event starts the
 * bind, using whatever fields addInfo holds at that moment. Closing the dialog or a failed
 * connection tears the BLE link down through disconnectBle.
 */
package com.lanronia.bulblightstringv1.add.v2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventSn;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventWifiHardVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.EventWifiSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialogV2 extends AbsConnectDialog {
    private AddInfoV2 addInfo;

    /**
     * Registers for Ble events under this class name. disconnectBle unregisters with the same
     * name, so both calls must keep using getClass().getName().
     */
    protected ConnectDialogV2(Context context, BluetoothDevice bluetoothDevice, AddInfoV2 addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * Hides the dialog and finishes every activity except main before launching the naming screen.
     * Context is nulled afterwards, so nothing may use it after this call.
     */
    private void jumpToDeviceName() {
        this.hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAcV2.launch(context, addInfo);
        context = null;
    }

    /**
     * Teardown shared by the close button and a failed connection; it also undoes the event
     * registration made in the constructor.
     */
    private void disconnectBle() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialogV2 create(Context context, BluetoothDevice bluetoothDevice, AddInfoV2 addInfo) {
        return new ConnectDialogV2(context, bluetoothDevice, addInfo);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }


    /**
     * Copies the protocol codes and the name, BLE and Wi-Fi fields from addInfo into a BindExtV2
     * and returns its JSON, which onSnEvent stores as the device settings. Wi-Fi fields whose
     * reads brought no data keep whatever addInfo held.
     */
    private String buildBindInfo() {
        BindExtV2 extV2 = new BindExtV2(addInfo.pactType, addInfo.pactCode);
        extV2.deviceName = addInfo.deviceName;
        extV2.bleName = addInfo.bleName;
        extV2.address = addInfo.bleAddress;
        extV2.wifiMac = addInfo.wifiMac;
        extV2.wifiSoftVersion = addInfo.wifiSoftVersion;
        extV2.wifiHardVersion = addInfo.wifiHardVersion;
        return JsonUtil.toJson(extV2);
    }

    @Override
    protected void onBindError(ErrorResponse response) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        jumpToDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        //连接蓝牙失败界面
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        //连接蓝牙
        if (!getBle().connectBle(bluetoothDevice, true)) {
            //连接异常界面
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // On success all six reads are started together. On failure the dialog shows its
        // disconnected state and no bind happens.
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            startVersionControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String device = event.getHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "hardVersion = " + device);
            addInfo.versionHard = device;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "device = " + device);
            addInfo.device = device;
        }
        getBle().sendEvent(event);
        // Binding needs the serial number, so an EventSn without data starts no bind.
        if (event.hasData()) {
            DeviceExtMode extMode = new DeviceExtMode();
            // Last device data starts as an empty JSON object, while the settings carry the bind
            // info JSON built from addInfo.
            extMode.setLastDeviceData("{}");
            extMode.setDeviceSettings(buildBindInfo());
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, extMode);
            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String string = event.getSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "softVersion = " + string);
            addInfo.versionSoft = string;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiHardVersionEvent(EventWifiHardVersion event) {
        if (event.hasData()) {
            String string = event.getWifiHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onWifiHardVersionEvent() hardVersion = " + string);
            addInfo.wifiHardVersion = string;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiMacEvent(EventWifiMac event) {
        if (event.hasData()) {
            String string = event.getMacAddress();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + string);
            addInfo.wifiMac = string;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String string = event.getWifiSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + string);
            addInfo.wifiSoftVersion = string;
        }
        getBle().sendEvent(event);
    }

    /**
     * All six reads are queued in one startControllers call. SnController sits last in the array,
     * and its event is the one that starts the bind.
     */
    protected void startVersionControllers() {
        AbsSingleController[] cts = new AbsSingleController[6];
        cts[0] = (new SoftVersionController());
        cts[1] = (new HardVersionController());
        cts[2] = (new WifiSoftVersionController());
        cts[3] = (new WifiHardVersionController());
        cts[4] = (new WifiMacController());
        cts[5] = (new SnController());
        getBle().startControllers(cts);
    }
}
