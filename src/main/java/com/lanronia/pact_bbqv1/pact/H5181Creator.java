/*
 * Creator for goods type 28; all model and view building is inherited.
 */
package com.lanronia.pact_bbqv1.pact;

public final class H5181Creator extends AbsSubCreator {
    @Override
    protected int getDeviceGoodsType() {
        return 28;
    }
}
