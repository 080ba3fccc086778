/*
 * Callbacks reporting where a pact check for a BLE device stands.
 */
package com.lanronia.base2light.pact.ble;

import android.bluetooth.BluetoothDevice;

public interface IPactResult4Ble {
    void inCheckingPact();

    void supportPact(BluetoothDevice device, int type, int code);

    void noSupportPact();

    void noCheckPact();
}
