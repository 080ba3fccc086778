/*
 * Pairs a device-support test with an effect UI; RhythmOpM returns the first registered entry
 * whose test passes.
 */
package com.lanronia.base2light.rhythm;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public interface AbsRhythmEffectUi {
    boolean supportFuc(DeviceModel deviceModel);

    AbsEffectUI getEffectUI();
}
