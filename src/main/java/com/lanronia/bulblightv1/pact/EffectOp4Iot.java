/*
 * Single shared effect op for goods type 9; the private constructor leaves the holder's instance
 * as the only one.
 */
package com.lanronia.bulblightv1.pact;

public class EffectOp4Iot extends AbsEffectOp4Iot {
    private EffectOp4Iot() {

    }

    public static EffectOp4Iot instance = Builder.instance;

    @Override
    protected int getEffectGoodsType() {
        return 9;
    }


    private static class Builder {
        private static final EffectOp4Iot instance = new EffectOp4Iot();
    }
}
