/*
 * Creator for main-list items of type 22; all other behavior comes from AbsBleIotMainCreator.
 */
package com.lanronia.tablelampv1.pact;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getItemType() {
        return 22;
    }
}
