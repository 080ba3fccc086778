/*
 * Single shared effect operation using the default H6001 SKU list, built through a nested holder
 * class.
 */
package com.lanronia.h6001.sku;

class EffectOp4Ble extends AbsEffectOp4Ble{
    public static EffectOp4Ble instance = Builder.instance;
    private EffectOp4Ble(){}

    private static class Builder{
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }
}
