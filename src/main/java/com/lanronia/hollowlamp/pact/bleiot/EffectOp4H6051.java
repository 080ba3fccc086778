/*
 * Singleton effect handler for goods type 37. It answers DIY-effect support from the effect codes
 * of Diy.getSupportB and returns false when there are none.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.hollowlamp.adjust.Diy;

public class EffectOp4H6051 extends AbsEffectOp4BleIot {
    /**
     * Filled from the nested holder's instance when the class initialises; the private constructor
     * keeps it the only instance.
     */
    public static EffectOp4H6051 instance = Builder.instance;

    private static class Builder {
        private static final EffectOp4H6051 instance = new EffectOp4H6051();
    }

    @Override
    protected int getSupportGoodsType() {
        return 37;
    }

    private EffectOp4H6051() {
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] opCodes) {
        EffectCodes effectCodes = Diy.getSupportB().effectCodes;
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(opCodes);
        }
        return false;
    }

}
