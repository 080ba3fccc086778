/*
 * Singleton effect operation for goods type 30, created through a nested holder class and reached
 * via the public instance field.
 */
package com.lanronia.straightfloorlamp.pact.bleiot;

class EffectOp4BleIot extends AbsEffectOp4BleIot {
    public static EffectOp4BleIot instance = EffectOp4BleIot.Builder.instance;

    private static class Builder {
        private static final EffectOp4BleIot instance = new EffectOp4BleIot();
    }

    private EffectOp4BleIot() {
    }

    @Override
    protected int getGoodsType() {
        return 30;
    }
}
