/*
 * Connect dialog that plugs this light's values into the shared BLE/Wi-Fi connect flow. It uses
 * the shared Ble controller, reports AdjustAc's class name as the device type and marks binding as
 * unsupported. It hands Wi-Fi setup to the device-naming page and returns the same Wi-Fi page
 * sizes for every SKU and version.
 */
package com.lanronia.h6188.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleWifiConnectDialog;
import com.lanronia.h6188.adjust.AdjustAc;
import com.lanronia.h6188.ble.Ble;

public class ConnectDialog extends AbsBleWifiConnectDialog {
    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private ConnectDialog(Context context, BluetoothDevice device, String device_name, String bleName) {
        super(context, device, device_name, bleName);
    }

    public static ConnectDialog newInstance(Context context, BluetoothDevice device, String device_name, String bleName) {
        return new ConnectDialog(context, device, device_name, bleName);
    }

    @Override
    protected boolean isBindSupported(String sku) {
        // Binding is reported as unsupported whatever the SKU.
        return false;
    }

    @Override
    protected void jumpToWifiConfig(Context context, String sku, String device, String bleName, String versionBle, String versionWifi, int typeCode, String address, int netSsidSizeLimit, int netPasswordLimit, String deviceType, String versionHard) {
        // Forwards every argument unchanged to DeviceNameAc, so the user names the device before
        // choosing a network.
        DeviceNameAc.jumpToDeviceName(context, sku, device, bleName, versionBle, versionWifi, typeCode, address, netSsidSizeLimit, netPasswordLimit, deviceType, versionHard);
    }

    @Override
    protected String getBleDeviceType() {
        // Returns the fully qualified class name as a string, not the Class itself.
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected int[] getWifiPageSize(String sku, String version) {
        // Returns a new two-element array, {32, 64}, whatever the SKU or version.
        return new int[]{32, 64};
    }

    @Override
    protected boolean isWifiSoftVersionFirst() {
        return true;
    }
}
