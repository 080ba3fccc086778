/*
 * Offers the RhythmEffectUI editor only for devices whose goods type is 27; any other goods type
 * is reported as unsupported.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public boolean supportFuc(DeviceModel deviceModel) {
        return 27 == deviceModel.getGoodsType();
    }

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }
}
