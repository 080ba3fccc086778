/*
 * Main-list creator that ties its base class to goods type 19.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getCreatorGoodsType() {
        return 19;
    }
}
