/*
 * Supplies the rhythm effect UI for this lamp and reports the feature as supported only for
 * devices whose goods type is 30.
 */
package com.lanronia.straightfloorlamp.scenes;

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
        return 30 == deviceModel.getGoodsType();
    }
}
