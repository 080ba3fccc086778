/*
 * Binds the shared BLE/IoT main-card creator to goods type code 16.
 */
package com.lanronia.homelightv1.pact;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getGoodsTypeCode() {
        return 16;
    }
}
