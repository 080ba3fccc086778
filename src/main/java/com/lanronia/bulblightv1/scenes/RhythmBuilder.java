/*
 * Supplies a RhythmEffectUI for rhythm scenes. It reports support only for devices whose goods
 * type is 9, checked on each DeviceModel passed in.
 */
package com.lanronia.bulblightv1.scenes;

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
        return 9 == model.getGoodsType();
    }
}
