/*
 * Holds the one shared instance of the H6129 effect handler.
 */
package com.lanronia.h6129.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {

    public static EffectOp4Ble instance = EffectOp4Ble.Builder.instance;

    /**
     * The nested holder creates the instance when the holder class is first initialized, which
     * happens while the outer instance field is initialized.
     */
    private static class Builder {
        private final static EffectOp4Ble instance = new EffectOp4Ble();
    }

    private EffectOp4Ble() {
    }

}
