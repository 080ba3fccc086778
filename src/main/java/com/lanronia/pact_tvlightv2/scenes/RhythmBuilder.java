/*
 * Offers the rhythm effect UI only for devices whose goods type is 24, and creates a new
 * RhythmEffectUI for each request.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public boolean supportFuc(DeviceModel deviceModel) {
        return 24 == deviceModel.getGoodsType();
    }

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }
}
