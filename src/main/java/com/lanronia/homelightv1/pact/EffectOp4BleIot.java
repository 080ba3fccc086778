/*
 * Singleton of the effect operations for goods type code 16, created through a private holder
 * class; BleIotMainItem registers INSTANCE with DiyM in each bindModel.
 */
package com.lanronia.homelightv1.pact;

class EffectOp4BleIot extends AbsEffectOp4BleIot {
    @Override
    protected int getGoodsTypeCode() {
        return 16;
    }

    public static EffectOp4BleIot INSTANCE = Builder.INSTANCE;

    private EffectOp4BleIot() {
    }

    private static class Builder {
        private static final EffectOp4BleIot INSTANCE = new EffectOp4BleIot();
    }
}
