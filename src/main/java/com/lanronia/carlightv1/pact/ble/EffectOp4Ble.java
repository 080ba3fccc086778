/*
 * Singleton effect operation restricted to goods type 6; BleMainItem registers this instance with
 * DiyM on every bind.
 */
package com.lanronia.carlightv1.pact.ble;

class EffectOp4Ble extends AbsEffectOp4Ble {
    private EffectOp4Ble() {
    }

    public static EffectOp4Ble instance = Builder.instance;

    private static class Builder {
        private final static EffectOp4Ble instance = new EffectOp4Ble();
    }

    @Override
    protected int getSupportedGoodsType() {
        return 6;
    }
}
