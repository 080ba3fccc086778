/*
 * Binds the base creator to view type 24.
 */
package com.lanronia.pact_tvlightv2.pact;

public class V1BleIotMainCreator extends AbsBleIotMainCreator {
    @Override
    protected int getViewType() {
        return 24;
    }
}
