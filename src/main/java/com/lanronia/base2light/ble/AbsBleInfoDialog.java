/*
 * Shows device information over BLE. After a successful connect it starts soft-version,
 * hard-version and serial-number controllers and stores each value as its event arrives. Each
 * event, with or without data, then goes to the subclass's handleControllerEvent; nothing is built
 * or bound here. Registration for events happens in the constructor and is undone in
 * disconnectBle, reached from onBluetoothDisabled and onDismissed.
 */
package com.lanronia.base2light.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AbsBleConnectPopup;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleInfoDialog extends AbsBleConnectPopup {
    /**
     * Filled by the event handlers and null until the matching event with data arrives.
     */
    protected String softVersion, hardVersion, sn;
    protected String sku, deviceType;
    protected String bleName;
    protected String address;

    protected AbsBleInfoDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceType, String deviceCategory) {
        super(context, bluetoothDevice);
        this.sku = sku;
        this.deviceType = deviceType;
        this.bleName = bluetoothDevice.getName();
        this.address = bluetoothDevice.getAddress();
        getBleController().setEventRegistered(true, getClass().getName());
    }

    protected abstract AbsBle getBleController();

    /**
     * Overridable so a subclass can read a different set; startControllers passes the array
     * straight to the BLE controller.
     */
    protected AbsSingleController[] createControllers(){
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SnController()
        };

        return controllers;
    }

    @Override
    protected void onConnecting() {
        // A connect request that cannot start is handled like Bluetooth being off: disconnect,
        // then hide.
        if (!getBleController().connectBle(bluetoothDevice, true)) {
            onBluetoothDisabled();
        }
    }

    protected void startControllers() {
        getBleController().startControllers(createControllers());
    }

    @Override
    protected void onBluetoothDisabled() {
        disconnectBle();
        hide();
    }

    @Override
    protected void onDismissed() {
        // Dismissal closes the link, unregisters this dialog from controller events and resets the
        // controller.
        disconnectBle();
    }

    private void disconnectBle() {
        BleController.getInstance().closeBt();
        getBleController().setEventRegistered(false, getClass().getName());
        getBleController().reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(EventSoftVersion event) {
        if (event.hasData()) {
            this.softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "versionSoft = " + softVersion);
            }
        }
        if (event.isRead()) {
            getBleController().sendEvent(event);
        }
        // Runs after the field is stored and any read event is forwarded, so the subclass already
        // sees the new value in softVersion.
        handleControllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHardVersionEvent(EventHardVersion event) {
        if (event.hasData()) {
            this.hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "versionHard = " + hardVersion);
            }
        }
        if (event.isRead()) {
            getBleController().sendEvent(event);
        }
        handleControllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnEvent(EventSn eventSn) {
        if (eventSn.hasData()) {
            this.sn = eventSn.getSerialNumber();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "device = " + sn);
            }
        }
        if (eventSn.isRead()) {
            getBleController().sendEvent(eventSn);
        }
        handleControllerEvent(eventSn);
    }

    /**
     * Receives every soft-version, hard-version and serial event, including those without data,
     * after any value has been stored.
     */
    protected abstract void handleControllerEvent(AbsControllerEvent eventController);

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        // Success starts the controllers and failure shows the disconnected state, each recording
        // a use_count analytics hit with the SKU.
        if (connectSuc) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_suc", sku);
            startControllers();
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_connect_fail", sku);
            showDisconnected();
        }
    }
}
