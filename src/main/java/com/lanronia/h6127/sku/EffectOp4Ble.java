/*
 * Singleton of the base effect operator, kept as is, with the holder class creating its one
 * instance.
 */
package com.lanronia.h6127.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.INSTANCE;

    private EffectOp4Ble() {
        super();
    }


    private static class Builder {
        private static final EffectOp4Ble INSTANCE = new EffectOp4Ble();
    }

}
