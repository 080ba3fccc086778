/*
 * Supplies the second rhythm effect editor, offered only for devices whose goods type is 38.
 */
package com.lanronia.bulblightv3.scenes.v2;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilderV2 implements AbsRhythmEffectUi {

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUIV2();
    }

    @Override
    public boolean supportFuc(DeviceModel device) {
        return 38 == device.getGoodsType();
    }
}
