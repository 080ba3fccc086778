/*
 * Main-list creator for this module, with main layout value 35.
 */
package com.lanronia.bulblightstringv2.pact;

public class V1BleMainCreator extends AbsBleMainCreator {
    @Override
    protected int getMainLayout() {
        return 35;
    }
}
