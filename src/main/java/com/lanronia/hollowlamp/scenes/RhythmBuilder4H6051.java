/*
 * Offers the RhythmEffectUI4H6051 editor only for devices whose goods type is 37, the same value
 * H6051Maker returns from getGoodsType.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder4H6051 implements AbsRhythmEffectUi {
    @Override
    public boolean supportFuc(DeviceModel deviceModel) {
        return 37 == deviceModel.getGoodsType();
    }

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI4H6051();
    }
}
