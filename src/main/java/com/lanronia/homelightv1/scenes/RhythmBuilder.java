/*
 * Offers the rhythm effect screen only for goods type 16, creating a new RhythmEffectUI on each
 * getEffectUI call.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public boolean supportFuc(DeviceModel model) {
        return 16 == model.getGoodsType();
    }

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }
}
