/*
 * Concrete effect handler for goods type 24. It is shared as one instance, created in the nested
 * holder class and registered by each bound BleIotMainItem.
 */
package com.lanronia.pact_tvlightv2.pact;

class EffectOp4BleIot extends AbsEffectOp4BleIot {
    @Override
    protected int getGoodsType() {
        return 24;
    }

    private EffectOp4BleIot() {
    }

    public static EffectOp4BleIot INSTANCE = Builder.INSTANCE;

    private static class Builder {
        private static final EffectOp4BleIot INSTANCE = new EffectOp4BleIot();
    }
}
