/*
 * Runs the Bluetooth connect, read and bind step of adding a device, all against the shared
 * `Ble.sharedInstance`. `onConnecting` starts the link. A successful `EventBleConnect` starts six
 * read controllers. Each result event copies its value into the shared `addInfo` and hands the
 * event back to the `Ble`. The serial-number event, when it carries data, builds an `AbsDevice`
 * from everything gathered so far and calls `bindDevice`. A bind that is not owned by another
 * account leads to `DeviceNameAc`, while connect failure or closing the dialog tears the
 * connection down through `resetConnection`.
 */
package com.lanronia.pact_tvlightv2.add;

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
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends AbsConnectDialog {
    /**
     * Filled in by the event handlers as results arrive, and handed on to `DeviceNameAc` after a
     * successful bind, so it must hold the serial number and versions by then.
     */
    private AddInfo addInfo;

    protected ConnectDialog(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        super(context, bluetoothDevice);
        this.addInfo = addInfo;
        // Registers under this class's name; `resetConnection` unregisters with the same name, so
        // both calls must keep using `getClass().getName()`.
        getBle().setEventRegistered(true, getClass().getName());
    }

    private void openDeviceName() {
        hide();
        // Clears the add-flow activities except the main one before the naming screen opens, so
        // back from naming does not return into the add flow.
        ActivityMgr.getInstance().finishAllExceptMain();
        DeviceNameAc.start(context, addInfo);
    }

    /**
     * Stops the heartbeat and closes Bluetooth before unregistering and resetting the shared
     * `Ble`, so no late connect or result event reaches this dialog after teardown.
     */
    private void resetConnection() {
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    public static ConnectDialog newInstance(Context context, BluetoothDevice bluetoothDevice, AddInfo addInfo) {
        return new ConnectDialog(context, bluetoothDevice, addInfo);
    }

    private AbsBle getBle() {
        return Ble.sharedInstance;
    }

    /**
     * Serialises the Wi-Fi MAC and Wi-Fi versions collected by the Wi-Fi controllers. It is called
     * from `onSnEvent`, so it captures whatever those fields hold when the serial number arrives.
     */
    private String buildBindExtJson() {
        BindExt ext = new BindExt(addInfo.pactType, addInfo.pactCode);
        ext.deviceName = addInfo.deviceName;
        ext.bleName = addInfo.bleName;
        ext.address = addInfo.bleAddress;
        ext.wifiMac = addInfo.wifiMac;
        ext.wifiSoftVersion = addInfo.wifiSoftVersion;
        ext.wifiHardVersion = addInfo.wifiHardVersion;
        return JsonUtil.toJson(ext);
    }


    @Override
    protected void onBindError(ErrorResponse errorResponse) {
        // Passes true here, while the other-account path in `onBindSuccess` passes false.
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse deviceBindResponse) {
        // The bind call can succeed while the device is already held by another account; that case
        // is shown as an error rather than continuing to naming.
        if (deviceBindResponse.isOtherBound()) {
            toast(R.string.device_had_bound_by_other_account);
            showBindError(false);
        } else {
            openDeviceName();
        }
    }

    @Override
    protected void onConnectFailed() {
        // Also reached directly from `onConnecting` when `connectBle` refuses to start, not only
        // through the base class.
        resetConnection();
        hide();
    }

    @Override
    protected void onConnecting() {
        if (!getBle().connectBle(bluetoothDevice, true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        resetConnection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        // When connect fails, no controllers start and nothing further is read; the dialog only
        // shows the disconnected state.
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", addInfo.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", addInfo.sku);
            showDisconnected();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHardVersionEvent(EventHardVersion event) {
        // Without data, `addInfo` keeps its previous value, but the event is still forwarded
        // below.
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = "+hardVersion);
            }
            addInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String device = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = "+ device);
            }
            addInfo.device = device;
        }
        // Binding waits for the serial number. If this event has no data, `bindDevice` is never
        // called and the dialog stays at this step.
        getBle().sendEvent(event);
        if(event.hasData()){
            DeviceExtMode deviceExtMode = new DeviceExtMode();
            // An empty JSON object stands in for last device data on a newly added device.
            deviceExtMode.setLastDeviceData("{}");
            deviceExtMode.setDeviceSettings(buildBindExtJson());
            // Uses `addInfo.versionHard` and `versionSoft` as stored at this moment. If their
            // events have not arrived yet, the device is bound with whatever those fields already
            // held.
            device = new AbsDevice(addInfo.device, addInfo.sku, addInfo.versionHard, addInfo.versionSoft, addInfo.deviceName, addInfo.goodsType, deviceExtMode);

            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            addInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiHardVersionEvent(EventWifiHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiHardVersionEvent() hardVersion = " + hardVersion);
            }
            addInfo.wifiHardVersion = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiMacEvent(EventWifiMac event) {
        if (event.hasData()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiMacEvent() mac = " + mac);
            }
            addInfo.wifiMac = mac;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWifiSoftVersionEvent(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onWifiSoftVersionEvent() softVersion = " + softVersion);
            }
            addInfo.wifiSoftVersion = softVersion;
        }
        getBle().sendEvent(event);
    }


    protected void startControllers() {
        // `SnController` is placed last. Binding happens when its result arrives, after the five
        // version and Wi-Fi reads have been queued ahead of it.
        AbsSingleController[] controllers = new AbsSingleController[]{new SoftVersionController(),
                new HardVersionController(), new WifiSoftVersionController(), new WifiHardVersionController(), new WifiMacController(),
                new SnController()};
        getBle().startControllers(controllers);
    }
}
