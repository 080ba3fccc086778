/*
 * The singleton effect operation for goods type 23, held in a static holder class and registered
 * by BleMainItem.bindModel.
 */
package com.lanronia.pact_tvlightv3.pact;

class EffectOp4Ble extends AbsEffectOp4Ble {

    private EffectOp4Ble() {
    }

    public static EffectOp4Ble instance = Builder.instance;

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    @Override
    protected int getSupportedGoodsType() {
        return 23;
    }
}
