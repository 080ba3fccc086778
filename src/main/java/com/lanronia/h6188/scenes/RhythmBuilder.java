/*
 * Supplies the H6188 rhythm effect screen and reports support only for a device whose SKU is
 * exactly "H6188".
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {
    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }

    @Override
    public boolean supportFuc(DeviceModel device) {
        // Calling equals on the literal makes a null SKU give false rather than throw.
        return "H6188".equals(device.getSku());
    }
}
