/*
 * Supplies the rhythm effect UI for this module and supports only devices whose goods type is 4 or
 * 26.
 */
package com.lanronia.plugv1.scenes;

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
        return 4 == model.getGoodsType() || 26 == model.getGoodsType();
    }
}
