/*
 * Writes bytes to a GATT characteristic; the controller calls disconnect whenever its link ends.
 */
package com.lanronia.ble.comm;

import android.bluetooth.BluetoothGatt;

import java.util.UUID;

public interface IBleComm {
    boolean sendMsg(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, byte[] data);

    void disconnect();
}
