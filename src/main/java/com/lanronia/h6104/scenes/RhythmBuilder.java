/*
 * Supplies the rhythm effect editor only for the H6104. supportFuc compares the model's SKU
 * exactly, and a null SKU gives false.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }

    @Override
    public boolean supportFuc(DeviceModel devicemodel) {
        return "H6104".equals(devicemodel.getSku());
    }
}
