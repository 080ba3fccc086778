/*
 * Connection dialog for this device's BLE/Wi-Fi setup. It fills the base dialog's hooks with a
 * fixed Wi-Fi page size, no bind support, the shared BLE controller and a hand-off to the
 * device-name screen.
 */
package com.lanronia.h6182.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleWifiConnectDialog;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.h6182.ble.Ble;

public class ConnectDialog extends AbsBleWifiConnectDialog {
    /**
     * Private constructor; instances come from create, which only forwards the same four
     * arguments.
     */
    private ConnectDialog(Context context, BluetoothDevice bluetoothDevice, String address,
                          String from) {
        super(context, bluetoothDevice, address, from);
    }

    public static ConnectDialog create(Context context, BluetoothDevice bluetoothDevice,
                                       String address, String from) {
        return new ConnectDialog(context, bluetoothDevice, address, from);
    }

    @Override
    protected void jumpToWifiConfig(Context context, String sku, String device, String deviceName, String bleName,
                                    String ble, int showType, String version, int ssidMaxLength, int pwdMaxLength,
                                    String hard, String soft) {
        // The showType value arrives in DeviceNameAc.jumpTo as its source parameter; all other
        // arguments keep their order.
        DeviceNameAc.jumpTo(context, sku, device, deviceName, bleName, ble, showType, version, ssidMaxLength,
                pwdMaxLength, hard, soft);
    }

    @Override
    protected String getBleDeviceType() {
        // Returns the fully qualified name of the adjust activity class rather than a type code.
        return AdjustAc.class.getName();
    }

    @Override
    protected int[] getWifiPageSize(String sku, String device) {
        // Always the same two-element array {32, 64}, whatever the sku or device.
        return new int[]{32, 64};
    }

    @Override
    protected boolean isBindSupported(String sku) {
        return false;
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }
}
