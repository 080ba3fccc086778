/*
 * Supplies the rhythm effect editor for this device. getEffectUI returns a fresh RhythmEffectUI on
 * each call, and supportFuc enables the feature only for one exact SKU string.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

/**
 * des:律动
 */
public class RhythmBuilder implements AbsRhythmEffectUi {

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }

    @Override
    public boolean supportFuc(DeviceModel model) {
        // The comparison is exact and case-sensitive, and a null SKU returns false, not a
        // NullPointerException.
        return "H6182".equals(model.getSku());
    }
}
