/*
 * Single shared V1 effect operator, created once in a nested holder class and exposed as instance.
 */
package com.lanronia.h73101217.sku;

public class EffectOp4BleV1 extends AbsEffectOp4BleV1 {
    public static EffectOp4BleV1 instance = Builder.instance;

    private EffectOp4BleV1() {
        super();
    }

    private static class Builder {
        private final static EffectOp4BleV1 instance = new EffectOp4BleV1();
    }

}
