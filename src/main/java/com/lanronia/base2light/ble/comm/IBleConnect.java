/*
 * Connection entry points that take either a MAC string or a BluetoothDevice, each with an
 * auto-connect flag.
 */
package com.lanronia.base2light.ble.comm;

import android.bluetooth.BluetoothDevice;

public interface IBleConnect {
    boolean connectBle(String mac, boolean autoConnect);

    boolean connectBle(BluetoothDevice device, boolean autoConnect);
}
