/*
 * Supplies goods type 21 to the shared main item creator.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {

    @Override
    protected int getGoodsType3() {
        return 21;
    }
}
