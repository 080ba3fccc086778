/*
 * Single shared instance of the BLE effect op with sub-index 0, whose default key is
 * "H6117H61630".
 */
package com.lanronia.h6160.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {

    private EffectOp4Ble() {
        super(0);
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    public static EffectOp4Ble instance = Builder.instance;
}
