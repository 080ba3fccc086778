/*
 * Holds the single effect operation for goods type 21, which BleIotMainItem registers with DiyM
 * when it binds.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

class EffectOp4BleOp extends AbsEffectOp4BleIot {
    public static EffectOp4BleOp instance = Builder.instance;

    private EffectOp4BleOp() {
        super();
    }

    @Override
    protected int getGoodsType() {
        return 21;
    }

    private static class Builder {
        private static final EffectOp4BleOp instance = new EffectOp4BleOp();
    }
}
