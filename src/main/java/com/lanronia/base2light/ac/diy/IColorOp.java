/*
 * Effect operation for color effects: DiyM.getColorOps keeps only the ops whose supportColorEffect
 * accepts a given effect, and applyColorEffect sends it to a device and reports a boolean.
 */
package com.lanronia.base2light.ac.diy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.effect.IEffectOp;

public interface IColorOp extends IEffectOp {
    boolean applyColorEffect(Context ctx, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect);

    boolean supportColorEffect(EffectData.ColorEffect colorEffect);
}
