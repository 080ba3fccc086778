/*
 * Defines effect type codes 0 to 2 and asks implementers for a key and whether a device supports a
 * given type.
 */
package com.lanronia.base2light.ac.effect;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;

public interface IEffectOp {
    int effect_type_diy = 0;
    int effect_type_color = 1;
    int effect_type_scenes = 2;

    String getKey();

    boolean support(@NonNull AbsDevice device, int type);
}
