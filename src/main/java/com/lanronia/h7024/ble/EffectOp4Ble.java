/*
 * Device-specific subclass of the shared effect operations, reached through a single instance
 * created in a holder class.
 */
package com.lanronia.h7024.ble;

import com.lanronia.h7024.sku.AbsEffectOp4Ble;

public class EffectOp4Ble extends AbsEffectOp4Ble {
    public static EffectOp4Ble instance = Builder.instance;


    private static class Builder {
        private static final EffectOp4Ble instance = new EffectOp4Ble();
    }

    private EffectOp4Ble() {

    }
}
