/*
 * Supplies the device key, Bluetooth address, name and BLE handle for widget operations.
 */
package com.lanronia.base2light.widget;

import com.lanronia.base2light.ble.AbsBle;

public interface IWidgetBleOpComm {
    String getDeviceKey();

    String getBleAddress();

    String getBleName();

    AbsBle getBle();
}
