/*
 * Single shared effect operator for goods type 13, exposed as instance; BleMainItem registers it
 * with DiyM on every bind.
 */
package com.lanronia.barelightv1.pact;

class EffectOp4Ble extends AbsEffectOp4Ble {
    private EffectOp4Ble() {
    }

    @Override
    protected int getGoodsType() {
        return 13;
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    public static EffectOp4Ble instance = Builder.instance;
}
