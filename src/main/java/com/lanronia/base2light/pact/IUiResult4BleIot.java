/*
 * Note the op_type codes order failure as 2 and success as 3, which is the reverse of the
 * ui_result codes.
 */
package com.lanronia.base2light.pact;

import android.bluetooth.BluetoothDevice;

public interface IUiResult4BleIot {
    int ui_result_ing = 1;
    int ui_result_suc = 2;
    int ui_result_fail = 3;

    int op_type_ing = 1;
    int op_type_fail = 2;
    int op_type_suc = 3;

    BluetoothDevice getCurBluetoothDevice();

    void uiResult(int result, int okInit, int blueType);
}
