/*
 * Connection dialog for H6159 BLE Wi-Fi setup. It fills in the shared dialog's hooks: page sizes
 * from the SKU's effect range, the BLE controller, the adjust screen's class name as device type,
 * and a handoff to the device-naming screen with every setup value.
 */
package com.lanronia.h6159.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleWifiConnectDialog;
import com.lanronia.h6159.adjust.AdjustAc;
import com.lanronia.h6159.ble.Ble;
import com.lanronia.h6159.sku.Sku;

public class ConnectDialog extends AbsBleWifiConnectDialog {

    /**
     * Private, so instances come only from create.
     */
    private ConnectDialog(Context context,
                          BluetoothDevice device,
                          String sku,
                          String topic) {
        super(context, device, sku, topic);
    }

    public static ConnectDialog create(Context context,
                                       BluetoothDevice device,
                                       String sku,
                                       String topic) {

        return new ConnectDialog(context, device, sku, topic);
    }

    @Override
    protected int[] getWifiPageSize(String sku, String wifiSoftVersion) {
        return Sku.getEffectRange(sku, wifiSoftVersion);
    }

    /**
     * Reports binding as unsupported for every sku passed in.
     */
    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    /**
     * Forwards every argument unchanged, in the same order, to DeviceNameAc.
     */
    @Override
    protected void jumpToWifiConfig(Context context, String sku, String device, String deviceName, String bleAddress, String bleName, int contri, String topic, int color, int length, String enableItemJson, String whyDisabledJson) {
        DeviceNameAc.startDeviceName(context, sku, device, deviceName, bleAddress, bleName, contri, topic, color, length, enableItemJson, whyDisabledJson);
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.bleInstance;
    }
}
