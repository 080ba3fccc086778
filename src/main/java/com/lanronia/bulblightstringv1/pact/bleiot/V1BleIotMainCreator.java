/*
 * Main creator bound to pact type 5, which is also its goods type.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getPactType() {
        return 5;
    }
}
