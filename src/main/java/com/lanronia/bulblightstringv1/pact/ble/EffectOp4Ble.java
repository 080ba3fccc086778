/*
 * Singleton effect operation for goods type 3, created through a holder class and registered by
 * BleMainItem on each bind.
 */
package com.lanronia.bulblightstringv1.pact.ble;

class EffectOp4Ble extends AbsEffectOp4Ble {
    static EffectOp4Ble INSTANCE = Builder.INSTANCE;

    private static class Builder {
        private static final EffectOp4Ble INSTANCE = new EffectOp4Ble();
    }

    private EffectOp4Ble() {
    }

    @Override
    protected int getTypeCode() {
        return 3;
    }
}
