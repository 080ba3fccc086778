/*
 * Singleton of the shared effect operator with the default H6138 and H6139 SKUs, built through a
 * holder class.
 */
package com.lanronia.h613839.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {

    public static EffectOp4Ble instance = Builder.instance;

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    private EffectOp4Ble() {
    }
}
