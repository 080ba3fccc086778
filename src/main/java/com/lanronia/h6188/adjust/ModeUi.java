/*
 * Fills the four mode slots of the base mode bar for this device: slot one is microphone mode when
 * AbsMicFragmentV4.isMicModeByPhone passes for the model and subtype, and music otherwise; slots
 * two to four are color, scenes and DIY.
 */
package com.lanronia.h6188.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {
    public ModeUi(AppCompatActivity activity, String sku, String device) {
        super(activity, sku, device);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    @Override
    protected IUiMode getMode1() {
        // Each call builds a fresh mode object.
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
            return new MicUiMode(deviceModel, deviceSubType);
        }
        return new MusicUiMode(deviceModel, deviceSubType);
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
}
