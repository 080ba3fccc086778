/*
 * Main-page creator for goods type 31; AbsBleIotMainCreator does the rest.
 */
package com.lanronia.bulblightv3.pact.v1;

import com.lanronia.bulblightv3.pact.AbsBleIotMainCreator;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getCreatorType() {
        return 31;
    }
}
