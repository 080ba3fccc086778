/*
 * Single shared instance of AbsEffectOp4BleIot with the default H6104 SKU list, held by a nested
 * holder class.
 */
package com.lanronia.h6104.sku;

class EffectOp4BleIot extends AbsEffectOp4BleIot {
    public static EffectOp4BleIot INSTANCE = Builder.INSTANCE;

    private EffectOp4BleIot() {
    }

    private static class Builder {
        private static final EffectOp4BleIot INSTANCE = new EffectOp4BleIot();
    }
}
