/*
 * Holds one shared effect-operation instance for goods type 22, created on first access through a
 * nested holder class.
 */
package com.lanronia.tablelampv1.pact;

class EffectOp4BleIot extends AbsEffectOp4BleIot {
    public static EffectOp4BleIot INSTANCE = Builder.instance;

    private EffectOp4BleIot() {
    }

    private static class Builder {
        private static final EffectOp4BleIot instance = new EffectOp4BleIot();
    }

    @Override
    protected int getSupportedGoodsType() {
        return 22;
    }
}
