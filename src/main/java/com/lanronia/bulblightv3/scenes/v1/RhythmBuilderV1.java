/*
 * Supplies the first rhythm effect editor, offered only for devices whose goods type is 31.
 */
package com.lanronia.bulblightv3.scenes.v1;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilderV1 implements AbsRhythmEffectUi {

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUIV1();
    }

    @Override
    public boolean supportFuc(DeviceModel device) {
        return 31 == device.getGoodsType();
    }
}
