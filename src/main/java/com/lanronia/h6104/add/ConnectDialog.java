/*
 * Specialises the shared BLE Wi-Fi connect dialog for this device by filling in its hooks: binding
 * is accepted for every type, the BLE controller is this module's Ble singleton, the device type
 * string is the adjust activity's class name, and the Wi-Fi step hands off to DeviceNameAc.
 */
package com.lanronia.h6104.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleWifiConnectDialog;
import com.lanronia.h6104.adjust.AdjustAc;
import com.lanronia.h6104.ble.Ble;

public class ConnectDialog extends AbsBleWifiConnectDialog {
    /**
     * Private, so instances come only from create.
     */
    private ConnectDialog(Context context, BluetoothDevice device, String sku, String softVersion) {
        super(context, device, sku, softVersion);
    }

    public static ConnectDialog create(Context context, BluetoothDevice device, String sku, String softVersion) {
        return new ConnectDialog(context, device, sku, softVersion);
    }

    @Override
    protected boolean isBindSupported(String type) {
        return true;
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return Ble.instance;
    }

    @Override
    protected int[] getWifiPageSize(String sku, String hardVersion) {
        return new int[]{31, 31};
    }

    /**
     * jumpTo declares the soft version before the hard one, so the last two arguments are passed
     * in the reverse of their order in this method.
     */
    @Override
    protected void jumpToWifiConfig(Context context, String sku, String device, String deviceName, String bleName, String bleAddress, int goodsType, String wifiMac, int ssidMaxLength, int pwdMaxLength, String versionHard, String versionSoft) {
        DeviceNameAc.jumpTo(context, sku, device, deviceName, bleName, bleAddress, goodsType, wifiMac, ssidMaxLength, pwdMaxLength, versionSoft, versionHard);
    }
}
