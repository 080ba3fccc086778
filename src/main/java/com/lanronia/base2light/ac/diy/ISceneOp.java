/*
 * Extends the effect operations contract with two scene-effect calls: one checks whether a device
 * supports a shared effect, and the other applies that effect to the device using a context.
 */
package com.lanronia.base2light.ac.diy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.effect.IEffectOp;

public interface ISceneOp extends IEffectOp {
    boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect);

    boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect);
}
