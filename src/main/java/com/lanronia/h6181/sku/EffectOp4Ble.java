/*
 * Single shared effect operator for this SKU, created once by the holder class's static
 * initializer.
 */
package com.lanronia.h6181.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {

    public static EffectOp4Ble INSTANCE = Builder.instance;

    private static class Builder{
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    private EffectOp4Ble() {
    }
}
