/*
 * Single shared effect handler for the H6185, created through a nested holder class and using the
 * inherited default SKU list.
 */
package com.lanronia.h6185.sku;

class EffectOp4Ble extends AbsEffectOp4Ble{

    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

}
