/*
 * One shared effect operator, built by the nested holder; the private constructor blocks other
 * instances.
 */
package com.lanronia.h6113.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {

    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }
}
