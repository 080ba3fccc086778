/*
 * Holds the single shared instance of the Bluetooth DIY and scene effect operator.
 */
package com.lanronia.h6182.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble INSTANCE = Builder.INSTANCE;

    private EffectOp4Ble() {
    }

    private static class Builder {
        private final static EffectOp4Ble INSTANCE = new EffectOp4Ble();
    }
}
