/*
 * Holds the single EffectOp4Ble, made when the nested Builder class is first initialized as
 * instance is assigned.
 */
package com.lanronia.h6114.sku;

class EffectOp4Ble extends AbsEffectOp4Ble {
    private EffectOp4Ble() {}
    public static EffectOp4Ble instance = Builder.instance;
    private static class Builder{
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }
}
