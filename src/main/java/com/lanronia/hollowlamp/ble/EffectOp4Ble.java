/*
 * Singleton effect operation that reports goods type 42 to AbsEffectOp4Ble. The private
 * constructor leaves the holder's object as the only instance.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.hollowlamp.pact.ble.AbsEffectOp4Ble;

public class EffectOp4Ble extends AbsEffectOp4Ble {
    @Override
    protected int getEffectGoodsType() {
        return 42;
    }

    private EffectOp4Ble() {
    }

    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    public static EffectOp4Ble instance = EffectOp4Ble.Builder.instance;
}
