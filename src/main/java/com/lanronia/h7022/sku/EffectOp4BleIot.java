/*
 * Singleton effect operation kept in a nested holder class. The public instance field refers to
 * the holder's object once this class is initialized.
 */
package com.lanronia.h7022.sku;

public class EffectOp4BleIot extends AbsEffectOp4BleIot {
    public static EffectOp4BleIot instance = Builder.instance;

    private EffectOp4BleIot() {
    }

    private static class Builder {
        private static final EffectOp4BleIot instance = new EffectOp4BleIot();
    }
}
