/*
 * A start and stop contract for a scan: start takes an adapter, a power mode and optional
 * parameters, and returns whether the scan began.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothAdapter;

public interface IBleScan {
    boolean startBleScan(BluetoothAdapter adapter, boolean lowPower, ScanParams params);

    void stopBleScan(BluetoothAdapter adapter);
}
