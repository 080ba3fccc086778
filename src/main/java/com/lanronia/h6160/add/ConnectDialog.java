/*
 * Connection dialog for adding this device that fills the shared BLE/Wi-Fi base with device
 * specifics: the Ble singleton as controller, AdjustAc's class name as device type and the SKU's
 * pack range as Wi-Fi page size. jumpToWifiConfig forwards every value unchanged to DeviceNameAc,
 * and instances come only from create because the constructor is private.
 */
package com.lanronia.h6160.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleWifiConnectDialog;
import com.lanronia.h6160.adjust.AdjustAc;
import com.lanronia.h6160.ble.Ble;
import com.lanronia.h6160.sku.Sku;

public final class ConnectDialog extends AbsBleWifiConnectDialog {
    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceType) {
        super(context, bluetoothDevice, sku, deviceType);
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected boolean isBindSupported(String sku) {
        // Binding is reported as unsupported for every sku, whatever is passed.
        return false;
    }

    @Override
    protected String getBleDeviceType() {
        // The type is a fully qualified class name rather than a model string.
        return AdjustAc.class.getName();
    }

    @Override
    protected int[] getWifiPageSize(String sku, String deviceType) {
        return Sku.getPackRange(sku, deviceType);
    }

    @Override
    protected void jumpToWifiConfig(Context context, String sku, String deviceType, String softVersion, String hardVersion, String address, int ssidLength, String essid, int packIndex, int devicePacketSize, String extLastJson, String extSettingJson) {
        DeviceNameAc.start(context, sku, deviceType, softVersion, hardVersion, address, ssidLength, essid, packIndex, devicePacketSize, extLastJson, extSettingJson);
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice, String sku, String deviceType) {
        return new ConnectDialog(context, bluetoothDevice, sku, deviceType);
    }
}
