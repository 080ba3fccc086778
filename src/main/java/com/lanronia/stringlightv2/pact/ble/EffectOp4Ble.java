/*
 * Single shared effect operator for goods type 2, held by a nested holder class; AbsBleMain
 * registers it on every bind.
 */
package com.lanronia.stringlightv2.pact.ble;

class EffectOp4Ble extends AbsEffectOp4Ble {
    static EffectOp4Ble instance = EffectOp4Ble.Builder.instance;

    private EffectOp4Ble() {

    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    @Override
    protected int getGoodsType() {
        return 2;
    }
}
