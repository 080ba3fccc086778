/*
 * Configures AbsBleMainCreator for BLE goods type 17.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

public class V1BleMainCreator extends AbsBleMainCreator {
    @Override
    protected int getBleGoodsType() {
        return 17;
    }
}
