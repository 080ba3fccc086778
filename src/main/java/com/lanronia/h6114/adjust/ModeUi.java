/*
 * Maps the four mode slots of the base mode UI to this device's tabs: music, color, scenes and DIY
 * with index 0, each built new with the device model.
 */
package com.lanronia.h6114.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {

    public ModeUi(AppCompatActivity activity, String deviceModel) {
        super(activity, deviceModel);
    }

    @Override
    protected String getTAG() {
        // Tag string this class returns to the base class.
        return "ModeUi";
    }

    @Override
    protected IUiMode getMode1() {
        return new MusicUiMode(deviceModel);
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
