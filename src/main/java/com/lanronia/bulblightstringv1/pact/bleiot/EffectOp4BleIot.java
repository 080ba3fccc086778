/*
 * Single shared color operation for goods type 5, held in a nested holder class and registered in
 * BleIotMainItem.bindModel.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

class EffectOp4BleIot extends AbsEffectOp4BleIot {

    static EffectOp4BleIot instance = Builder.instance;

    private EffectOp4BleIot() {
    }

    @Override
    protected int getSupportedGoodsType() {
        return 5;
    }

    private static class Builder {
        private static final EffectOp4BleIot instance = new EffectOp4BleIot();
    }
}
