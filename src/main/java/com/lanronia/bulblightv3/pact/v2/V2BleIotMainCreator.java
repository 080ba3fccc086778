/*
 * Main-page creator for goods type 38; AbsBleIotMainCreator does the rest.
 */
package com.lanronia.bulblightv3.pact.v2;

import com.lanronia.bulblightv3.pact.AbsBleIotMainCreator;

public class V2BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getCreatorType() {
        return 38;
    }
}
