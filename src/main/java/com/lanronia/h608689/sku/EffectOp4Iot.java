/*
 * The single effect op for the SKUs in Constant.SKUS, created once through a nested holder class;
 * the private constructor keeps it the only instance.
 */
package com.lanronia.h608689.sku;

import com.lanronia.h608689.Constant;

public class EffectOp4Iot extends AbsEffectOp4Iot {
    public static EffectOp4Iot instance = Builder.instance;

    @Override
    protected String[] getSkus() {
        return Constant.SKUS;
    }

    private EffectOp4Iot() {
    }

    private static class Builder {
        private static final EffectOp4Iot instance = new EffectOp4Iot();
    }
}
