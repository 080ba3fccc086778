/*
 * Connect dialog for adding the device over BLE with Wi-Fi setup. The base class runs the
 * connection flow and calls back into these hooks for the BLE controller, the adjust activity
 * name, the Wi-Fi page sizes and binding support. Once Wi-Fi setup is reached, jumpToWifiConfig
 * passes every collected value on to H7022DeviceNameAc.
 */
package com.lanronia.h7022.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleWifiConnectDialog;
import com.lanronia.h7022.add.H7022DeviceNameAc;
import com.lanronia.h7022.adjust.AdjustAc;
import com.lanronia.h7022.ble.H7022Ble;

public class H7022ConnectDialog extends AbsBleWifiConnectDialog {
    private H7022ConnectDialog(Context context, BluetoothDevice device, String sku, String skuNo) {
        super(context, device, sku, skuNo);
    }

    public static H7022ConnectDialog create(Context context, BluetoothDevice device, String sku, String skuNo) {
        return new H7022ConnectDialog(context, device, sku, skuNo);
    }

    @Override
    protected void jumpToWifiConfig(
            Context context, String sku, String skuNo, String neeWifiConfig, String wifiVersionSoft, String wifiVersionHard,
            int needSetCheckDevice, String address, int versionHard, int versionSoft, String bleName, String topic
    ) {
        // Forwards every argument unchanged and in the same order, so a new parameter added to the
        // base hook must also be added to this call.
        H7022DeviceNameAc.startDeviceName(context, sku, skuNo, neeWifiConfig, wifiVersionSoft, wifiVersionHard, needSetCheckDevice, address, versionHard, versionSoft, bleName, topic);
    }

    @Override
    protected String getBleDeviceType() {
        // The device type is the fully qualified class name of AdjustAc, not a short tag.
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return H7022Ble.instance;
    }

    @Override
    protected int[] getWifiPageSize(String sku, String skuNo) {
        // Returns the same pair, 32 and 64, whatever sku and skuNo are.
        return new int[]{32, 64};
    }

    @Override
    protected boolean isBindSupported(String sku) {
        // Binding is reported unsupported for every SKU.
        return false;
    }
}
