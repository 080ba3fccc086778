/*
 * Single shared instance of AbsEffectOp4Ble with the default H6104 SKU list, held by a nested
 * holder class.
 */
package com.lanronia.h6104.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble INSTANCE = Builder.INSTANCE;

    private EffectOp4Ble() {
    }

    private static class Builder {
        private static final EffectOp4Ble INSTANCE = new EffectOp4Ble();
    }
}
