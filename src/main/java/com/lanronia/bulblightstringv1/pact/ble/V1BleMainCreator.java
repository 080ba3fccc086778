/*
 * Main-list creator for goods type 3 BLE lights.
 */
package com.lanronia.bulblightstringv1.pact.ble;

public class V1BleMainCreator extends AbsBleMainCreator {
    @Override
    protected int getTypeCode() {
        return 3;
    }
}
