/*
 * Effect operation for DIY effects, which DiyM keeps by key in diyOps or subDiyOps; it checks
 * support for a device and effect codes, then applies a DiyShare to a device.
 */
package com.lanronia.base2light.ac.diy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.effect.IEffectOp;

public interface IDiyOp extends IEffectOp {
    boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes);

    boolean applyDiyEffect(Context ctx, @NonNull AbsDevice device, @NonNull DiyShare diyShare);
}
