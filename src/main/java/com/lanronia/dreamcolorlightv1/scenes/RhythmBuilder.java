/*
 * Provides the rhythm effect UI for this light and decides whether a device supports the rhythm
 * function.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;

public class RhythmBuilder  implements AbsRhythmEffectUi {

    @Override
    public AbsEffectUI getEffectUI() {
        return new RhythmEffectUI();
    }
@Override
    public boolean supportFuc(DeviceModel deviceModel){
            boolean isSupport= OldDreamColorUtil.isSecondSkuVersionSupported(deviceModel.getSku(), deviceModel.versionHard);
            // The function is supported when the goods type is exactly 19, or when the SKU and
            // hardware version pass the second-SKU version check; in every other case it returns
            // false.
            if(19==deviceModel.getGoodsType()|| isSupport)
            {
                return true;
            }else
                {
                    return  false;
                }}

}
