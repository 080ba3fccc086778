/*
 * A single shared instance of the base effect operation, using the default H6101 SKU list and
 * reached through the static instance field.
 */
package com.lanronia.h6101.sku;

public class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

}
