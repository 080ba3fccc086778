/*
 * Supplies the rhythm effect screen and decides which devices may use it: legacy BK devices
 * matched on sku and the pact pair, or any device whose goods type is 1.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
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
        return OldRgbBkUtil.isBkSupported(device.getSku(), device.pactType, device.pactCode)
                ||1 == device.getGoodsType();
    }
}
