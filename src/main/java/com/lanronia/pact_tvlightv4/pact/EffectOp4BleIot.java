/*
 * Singleton effect op for goods type 25, held in a nested holder class and registered by
 * BleIotMainItem on bind.
 */
package com.lanronia.pact_tvlightv4.pact;

class EffectOp4BleIot extends AbsEffectOp4BleIot {
    public static EffectOp4BleIot instance = Builder.instance;

    private EffectOp4BleIot() {

    }

    @Override
    protected int getGoodsType() {
        return 25;
    }

    private static class Builder {
        private static final EffectOp4BleIot instance = new EffectOp4BleIot();
    }
}
