/*
 * Holds the single AbsEffectOp4Ble instance, created through a nested holder class with the
 * default SKU list.
 */
package com.lanronia.h6105.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }
}
