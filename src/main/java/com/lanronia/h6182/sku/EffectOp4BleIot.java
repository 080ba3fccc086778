/*
 * Holds the single shared instance of the colour effect operator for Bluetooth and IoT.
 */
package com.lanronia.h6182.sku;

class EffectOp4BleIot extends AbsEffectOp4BleIot {
    public static EffectOp4BleIot INSTANCE = Builder.INSTANCE;

    private EffectOp4BleIot() {
    }

    private static class Builder {
        private final static EffectOp4BleIot INSTANCE = new EffectOp4BleIot();
    }
}
