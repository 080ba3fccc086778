/*
 * Supplies the four mode-bar entries in slot order: mic, color, scenes, then DIY, each built for
 * the device model.
 */
package com.lanronia.h6185.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {

    public ModeUi(AppCompatActivity activity, String deviceModel) {
        super(activity, deviceModel);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    @Override
    protected IUiMode getMode1() {
        return new MicUiMode(deviceModel);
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
        // Page code 0 goes into the DIY fragment's arguments.
        return new DiyUiMode(deviceModel, 0);
    }
}
