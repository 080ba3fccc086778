/*
 * Drives the adding of a scanned device: connect over BLE, read its identity, bind it, then open
 * naming. The constructor subscribes the shared Ble.instance to events, and onConnecting starts
 * the link. A successful EventBleConnect queues soft-version, hard-version and serial-number
 * queries. Each reply is stored in the AddInfo and passed back to the Ble object. The
 * serial-number reply builds the AbsDevice and starts binding, online or offline. Closing the
 * dialog or a failed connect tears the link down through disconnectBle.
 */
package com.lanronia.chassislightv1.add;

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
import com.lanronia.chassislightv1.ble.Ble;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Scan data for the device being added; the version and serial-number handlers fill in more
     * fields, and the whole object is handed to DeviceNameAc.
     */
    private AddInfo info;
    private ConnectDialog(Context context, BluetoothDevice device, AddInfo info) {
        super(context, device);
        this.info = info;
        // Registers Ble.instance for events under this class name; disconnectBle is the matching
        // unregistration.
        getBle().setEventRegistered(true, getClass().getName());
    }

    private void gotoDeviceName() {
        // Hides the dialog, stops the heartbeat and closes Bluetooth, then finishes every activity
        // except main before starting DeviceNameAc with the collected info.
        hide();
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.start(context, info);
    }

    /**
     * Stops the heartbeat, closes Bluetooth, drops the event registration made in the constructor,
     * then resets the shared Ble object, which later dialogs reuse.
     */
    private void disconnectBle() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    /**
     * The constructor is private, so this is the only way to make the dialog; the caller still has
     * to call show().
     */
    public static ConnectDialog create(Context context, BluetoothDevice device, AddInfo info) {
        return new ConnectDialog(context, device, info);
    }

    private AbsBle getBle() {
        // Always the same static object, so registration, connection and reset all act on one
        // shared Ble.
        return Ble.instance;
    }

    private String buildBindJson() {
        // Built once per add, in onSnEvent, and stored as the device settings of the new
        // AbsDevice.
        BindExt ext = new BindExt(info.pactType, info.pactCode);
        ext.deviceName = info.deviceName;
        ext.bleName = info.bleName;
        ext.address = info.bleAddress;
        return JsonUtil.toJson(ext);
    }

    /**
     * With a token the device is bound on the server through bindDevice. Without one it goes only
     * into the local offline list, and naming follows directly.
     */
    private void stepBindDevice() {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stepBindDevice() login = " + login);
        }
        if (login) {
            bindDevice(device);
        } else {
            OfflineDeviceListConfig.read().addOfflineDevice(device);
            gotoDeviceName();
        }
    }

    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse binded) {
        gotoDeviceName();
    }

    @Override
    protected void onConnectFailed() {
        // The link is released before the dialog hides. onConnecting also lands here when
        // connectBle returns false.
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return goes straight to onConnectFailed; otherwise the outcome comes through
        // onEventBleConnect.
        boolean connect = getBle().connectBle(bluetoothDevice, true);
        if (!connect) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        // Closing the dialog tears down the link and drops the event registration.
        disconnectBle();
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread in posting order, so these handlers can work
     * on the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // Success starts the device queries. Failure only records the count and shows the
        // disconnected state; it does not tear down the link.
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", info.sku);
            queryDeviceInfo();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", info.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            info.versionHard = hardVersion;
        }
        // Forwarded whether or not it carried data, so the Ble object sees every reply.
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + device);
            }
            info.device = device;
        }
        getBle().sendEvent(event);
        // A serial number is needed to build the device; with no data nothing is bound and the
        // flow stops here. The versions are read from info as stored so far, which is why
        // SnController is queued last in queryDeviceInfo.
        if (event.hasData()) {
            DeviceExtMode extMode = new DeviceExtMode();
            // Last device data starts as an empty JSON object; the settings carry the bind
            // payload.
            extMode.setLastDeviceData("{}");
            extMode.setDeviceSettings(buildBindJson());
            // Assigned to the base-class field that stepBindDevice passes to bindDevice or to the
            // offline list.
            this.device = new AbsDevice(info.device, info.sku, info.versionHard, info.versionSoft, info.deviceName, info.goodsType, extMode);
            stepBindDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            info.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    protected void queryDeviceInfo() {
        // Order: soft version, hard version, then serial number. The serial-number handler reads
        // both versions, so SnController is placed last.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SnController()
        };
        getBle().startControllers(controllers);
    }
}
