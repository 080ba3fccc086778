/*
 * Supplies the four mode entries for the adjust screen: music, color, scenes, and DIY with type 0.
 */
package com.lanronia.h6182.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {
    public ModeUi(AppCompatActivity activity, String sku, String device) {
        super(activity, sku, device);
    }

    @Override
    protected IUiMode getMode1() {
        // The first slot depends on isMicModeByPhone: MicUiMode when it holds for this model and
        // sub type, MusicUiMode otherwise. Both receive the same two arguments.
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
            return new MicUiMode(deviceModel, deviceSubType);
        } else {
            return new MusicUiMode(deviceModel, deviceSubType);
        }
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, 0);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
