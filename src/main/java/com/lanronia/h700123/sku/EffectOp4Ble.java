/*
 * Singleton color-effect operation using the base class's default SKU list, created through a
 * nested holder class.
 */
package com.lanronia.h700123.sku;

public class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {
        super();
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }
}
