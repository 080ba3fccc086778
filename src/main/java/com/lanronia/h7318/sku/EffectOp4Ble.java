/*
 * Single shared effect operator for H7318, built once through a holder class.
 */
package com.lanronia.h7318.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    private EffectOp4Ble() {
    }
}
