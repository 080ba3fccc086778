/*
 * Supplies goods type 25 to the shared BLE-plus-IoT main creator base.
 */
package com.lanronia.pact_tvlightv4.pact;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getGoodsType4() {
        return 25;
    }
}
