/*
 * Decides whether the rhythm effect editor applies to a device and supplies a new RhythmEffectUI
 * for it.
 */
package com.lanronia.h6159.scenes;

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
    public boolean supportFuc(DeviceModel deviceModel) {
        String sku = deviceModel.getSku();
        // Only the three listed SKUs qualify. Any other SKU returns false before the capability
        // check runs.
        boolean supportSku = "H6109".equals(sku) || "H6110".equals(sku) || "H6159".equals(sku);
        if (supportSku) {
            boolean v2Bk = OldRgbBkUtil.isBkSupported(sku, deviceModel.pactType, deviceModel.pactCode);
            // Among those SKUs, Bk-capable devices are excluded and all others are accepted.
            boolean supportHalo = !v2Bk;
            return supportHalo;
        }
        return false;
    }
}
