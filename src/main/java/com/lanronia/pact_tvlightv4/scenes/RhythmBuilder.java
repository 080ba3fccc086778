/*
 * Entry point that supplies the rhythm effect panel. It reports support only for goods type 25.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }

    @Override
    public boolean supportFuc(DeviceModel deviceModel) {
        return 25 == deviceModel.getGoodsType();
    }
}
