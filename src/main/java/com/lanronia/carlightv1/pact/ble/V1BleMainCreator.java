/*
 * Main-list creator for type 6, the code the other classes in this package share.
 */
package com.lanronia.carlightv1.pact.ble;

public class V1BleMainCreator extends AbsBleMainCreator {
    @Override
    protected int getCreatorType() {
        return 6;
    }
}
