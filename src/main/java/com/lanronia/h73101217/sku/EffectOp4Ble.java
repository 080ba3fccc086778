/*
 * Single shared effect operator for package type 0, created once through a nested holder class.
 */
package com.lanronia.h73101217.sku;

public class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;

    private EffectOp4Ble() {
        super(0);
    }

    private static class Builder {
        private final static EffectOp4Ble instance = new EffectOp4Ble();
    }

}
