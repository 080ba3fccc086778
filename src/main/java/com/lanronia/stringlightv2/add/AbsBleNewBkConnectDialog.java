/*
 * Handles the BLE-only connect flow for devices described by an Info4Ble, without Wi-Fi. After the
 * link comes up, it reads the software version, hardware version and serial number into bleInfo
 * and forwards each event back to the BLE object. The serial-number event creates the AbsDevice.
 * Subclasses can change which controllers run by overriding createControllers(). Old BK SKUs are
 * created with goods type 0 instead of the broadcast value.
 */
package com.lanronia.stringlightv2.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsConnectDialog;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.pact.support.Info4Ble;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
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
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleNewBkConnectDialog extends AbsConnectDialog {
    /**
     * Non-null and updated in place by the event handlers; its sku is used for analytics and its
     * fields build the AbsDevice.
     */
    protected Info4Ble bleInfo;
    protected int pactType;
    protected int pactCode;

    protected AbsBleNewBkConnectDialog(Context context, BluetoothDevice bluetoothDevice, @NonNull Info4Ble bleInfo, int pactType, int pactCode) {
        super(context, bluetoothDevice);
        this.bleInfo = bleInfo;
        this.pactType = pactType;
        this.pactCode = pactCode;
        // Called while the object is still being constructed, so getBle() must work before
        // subclass fields are initialised. disconnectBle() unregisters under the same runtime
        // class name.
        getBle().setEventRegistered(true, getClass().getName());
    }

    /**
     * The order is: close Bluetooth globally, then unregister and reset this dialog's BLE object.
     */
    private void disconnectBle() {
        BleController.getInstance().closeBt();
        getBle().setEventRegistered(false, getClass().getName());
        getBle().reset();
    }

    @Override
    protected void onBindError(ErrorResponse error) {
        showBindError(true);
    }

    @Override
    protected void onBindSuccess(DeviceBindResponse response) {
        // The response is ignored here; only the subclass's no-argument hook runs.
        onBindSuccess();
    }

    @Override
    protected void onConnectFailed() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onConnecting() {
        // A false return runs the failure path immediately instead of waiting for a connect event.
        if (!getBle().connectBle(bluetoothDevice, true)) {
            onConnectFailed();
        }
    }

    @Override
    protected void onCloseClicked() {
        disconnectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // The timeout is cancelled first. On success the controllers start; on failure the
        // disconnected state is shown.
        cancelTimeout();
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", bleInfo.sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", bleInfo.sku);
            showDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHardVersionEvent(EventHardVersion event) {
        // Stores the value only when hasData() is true, but forwards the event either way, as
        // every handler here does.
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "hardVersion = " + hardVersion);
            }
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn event) {
        if (event.hasData()) {
            String did = event.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + did);
            }
            bleInfo.device = did;
        }
        getBle().sendEvent(event);
        // The device is built only when a serial number arrived. The versions come from earlier
        // events, so a version reply without data leaves the older value in place.
        if (event.hasData()) {
            DeviceExtMode ext = new DeviceExtMode();
            ext.setLastDeviceData("{}");
            ext.setDeviceSettings(getDeviceSettings());
            // The local copy is overridden, but bleInfo.goodsType itself keeps the broadcast
            // value. For example, a BK sku with broadcast goods type 39 is still created with 0.
            int goodsType = bleInfo.goodsType;
            // old BK skus are created with goods type 0
            if (OldRgbBkUtil.isBkSku(bleInfo.sku)) {
                goodsType = 0;
            }
            device = new AbsDevice(bleInfo.device, bleInfo.sku,
                    bleInfo.versionHard, bleInfo.versionSoft, bleInfo.deviceName, goodsType, ext);
            onDeviceCreated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "softVersion = " + softVersion);
            }
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @NonNull
    protected AbsSingleController[] createControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SnController()};
    }

    /**
     * Whatever createControllers() returns is passed straight to the BLE object.
     */
    protected void startControllers() {
        AbsSingleController[] controllers = createControllers();
        getBle().startControllers(controllers);
    }

    protected abstract AbsBle getBle();

    protected abstract void onBindSuccess();

    protected abstract String getDeviceSettings();

    protected abstract void onDeviceCreated();
}
