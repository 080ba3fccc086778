/*
 * BLE UI result callback with in-progress, success and failure codes 1 to 3, plus the current
 * device.
 */
package com.lanronia.base2light.pact;

import android.bluetooth.BluetoothDevice;

public interface IUiResult4Ble {
    int ui_result_ing = 1;
    int ui_result_suc = 2;
    int ui_result_fail = 3;

    BluetoothDevice getCurBluetoothDevice();

    void uiResult(int result);
}
