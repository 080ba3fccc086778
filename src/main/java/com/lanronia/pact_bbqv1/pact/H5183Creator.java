/*
 * Creator for goods type 29, otherwise the same as the 28 creator.
 */
package com.lanronia.pact_bbqv1.pact;

public final class H5183Creator extends AbsSubCreator {
    @Override
    protected int getDeviceGoodsType() {
        return 29;
    }
}
