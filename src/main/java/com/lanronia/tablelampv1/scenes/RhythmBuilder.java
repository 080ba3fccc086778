/*
 * Registers the rhythm effect screen. getEffectUI builds a new RhythmEffectUI on each call, and
 * supportFuc accepts a device only when its goods type equals 22.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }

    @Override
    public boolean supportFuc(DeviceModel model) {
        return 22 == model.getGoodsType();
    }
}
