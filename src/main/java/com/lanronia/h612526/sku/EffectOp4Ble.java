/*
 * Holds the one shared instance of the effect op with the default model codes, created through a
 * nested holder class.
 */
package com.lanronia.h612526.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    private EffectOp4Ble() {
        super();
    }

    public static EffectOp4Ble instance = Builder.instance;

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }
}
