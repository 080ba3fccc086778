/*
 * Single shared effect handler for goods type 1, created through a nested holder class;
 * AbsBleIotMain registers it with DiyM on every bindModel.
 */
package com.lanronia.stringlightv2.pact.bleiot;

class EffectOp4BleIot extends AbsEffectOp4BleIot {

    static EffectOp4BleIot INSTANCE = Builder.INSTANCE;

    private EffectOp4BleIot() {
    }

    private static class Builder {
        private static final EffectOp4BleIot INSTANCE = new EffectOp4BleIot();
    }


    @Override
    protected int getGoodsType() {
        return 1;
    }
}
