/*
 * Device information dialog for a chosen Bluetooth device. It reads the soft version, hard
 * version, serial number and Wi-Fi MAC through single-value controllers. When the Wi-Fi MAC event
 * arrives, it stores the MAC, forwards read events to the Ble controller, hides itself and opens
 * Wi-Fi selection for binding. That call passes everything read, plus DetailsAc's class name.
 */
package com.lanronia.h5026.add;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleInfoDialog;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SnController;
import com.lanronia.base2light.ble.controller.SoftVersionInDeviceInfoController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.h5026.detail.DetailsAc;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function：设备信息DIalog
 */

public class H5026BleInfoDialog extends AbsBleInfoDialog {

    public static H5026BleInfoDialog create(Context context, BluetoothDevice bluetoothDevice,
                                            String sku, String deviceType) {
        String sn = "";
        return new H5026BleInfoDialog(context, bluetoothDevice, sku, deviceType, sn);
    }

    private H5026BleInfoDialog(Context context, BluetoothDevice bluetoothDevice, String sku,
                               String deviceType, String sn) {
        super(context, bluetoothDevice, sku, deviceType, sn);
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createControllers() {
        // WifiMacController is the controller whose event handleControllerEvent acts on; events
        // from the other controllers pass through without effect.
        return new AbsSingleController[]{
                new SoftVersionInDeviceInfoController(),
                new HardVersionController(),
                new SnController(true),
                new WifiMacController(),
        };
    }

    @Override
    protected void handleControllerEvent(AbsControllerEvent event) {
        // Only the Wi-Fi MAC event moves the flow on. The context must be an Activity, because it
        // is cast in order to start WifiChooseAc.
        if (event instanceof EventWifiMac) {
            String bleClz = DetailsAc.class.getName();
            hide();
            WifiChooseAc.startWithBindStep((Activity) context, sku, sn, bleName, address, deviceType, bleClz,
                    softVersion, hardVersion, softVersion, hardVersion, wifiMac);
        }
    }

    private String wifiMac;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiMacEvent(EventWifiMac event) {
        // Keeps the last known MAC. An event without data leaves the earlier value in place, which
        // is null if no MAC has arrived yet.
        if (event.hasData()) {
            wifiMac = event.getMacAddress();
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onWifiMacEvent() wifiMac = " + wifiMac);
        }

        // Read events go to the Ble controller before handling, so it receives the event even
        // though the dialog is about to hide.
        if (event.isRead()) {
            getBleController().sendEvent(event);
        }
        handleControllerEvent(event);
    }
}
