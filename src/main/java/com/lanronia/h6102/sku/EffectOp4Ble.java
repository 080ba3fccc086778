/*
 * Single effect handler for section 0, so its key is "H61020" from the default SKU list.
 */
package com.lanronia.h6102.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    private EffectOp4Ble() {
        super(0);
    }

    public static EffectOp4Ble INSTANCE = Builder.INSTANCE;

    private static class Builder {
        private static final EffectOp4Ble INSTANCE = new EffectOp4Ble();
    }
}
