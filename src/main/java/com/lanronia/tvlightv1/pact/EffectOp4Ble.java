/*
 * Singleton effect op bound to goods type 12; the nested holder creates the single instance when
 * it is first read.
 */
package com.lanronia.tvlightv1.pact;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {
    }

    @Override
    protected int getGoodsType() {
        return 12;
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }
}
