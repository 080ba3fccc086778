/*
 * Offers the rhythm effect editor only for devices whose goods type is 21 and hands out a new
 * RhythmEffectUI on each call.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public boolean supportFuc(DeviceModel deviceModel) {
        return 21 == deviceModel.getGoodsType();
    }

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }
}
