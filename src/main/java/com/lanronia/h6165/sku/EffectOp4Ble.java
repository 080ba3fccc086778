/*
 * Single shared effect handler built lazily by a holder class, using the default skus.
 */
package com.lanronia.h6165.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {
    }

    private static class Builder {
        private final static EffectOp4Ble instance = new EffectOp4Ble();
    }
}
