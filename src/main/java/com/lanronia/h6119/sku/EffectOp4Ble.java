/*
 * Process-wide singleton of the H6119 effect operations, reached through the public instance
 * field.
 */
package com.lanronia.h6119.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    private EffectOp4Ble() {

    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    public static EffectOp4Ble instance = Builder.instance;
}
