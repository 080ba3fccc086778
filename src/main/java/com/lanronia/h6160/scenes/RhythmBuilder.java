/*
 * Decides whether the rhythm effect screen is offered for a device, and supplies a new
 * RhythmEffectUI on each getEffectUI call.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder implements AbsRhythmEffectUi {

    @Override
    public boolean supportFuc(DeviceModel deviceModel) {
        String sku = deviceModel.getSku();
        if ("H6117".equals(sku) || "H6163".equals(sku)) {
            if (OldDreamColorUtil.isSecondSkuVersionSupported(sku, deviceModel.versionHard)) {
                return false;
            }
            return true;
        } else if ("H6160".equals(sku)) {
            if (OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode)) {
                return false;
            }
            return true;
        }
        return false;
    }


    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }
}
