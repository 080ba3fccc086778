/*
 * Single DIY, colour and scene effect operator bound to goods type 20. A nested holder class
 * creates it, and the private constructor allows no other instances.
 */
package com.lanronia.bulblightv2.pact;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = EffectOp4Ble.Builder.instance;

    private EffectOp4Ble() {
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    @Override
    protected int getGoodsTypeCode() {
        return 20;
    }
}
