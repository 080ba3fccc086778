/*
 * A single shared instance, created through a holder class, that ties the effect logic to goods
 * type 11.
 */
package com.lanronia.chassislightv1.pact;

class EffectOp extends AbsEffectOp4Ble {

    public static EffectOp instance = EffectOp.Builder.instance;

    private EffectOp() {
    }

    @Override
    protected int getGoodsTypeCode() {
        return 11;
    }

    private static class Builder {
        private static final EffectOp instance = new EffectOp();
    }
}
