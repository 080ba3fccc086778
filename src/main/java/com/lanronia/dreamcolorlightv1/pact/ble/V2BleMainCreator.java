/*
 * Configures AbsBleMainCreator for BLE goods type 18.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

public class V2BleMainCreator extends AbsBleMainCreator {
    @Override
    protected int getBleGoodsType() {
        return 18;
    }
}
