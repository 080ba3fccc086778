/*
 * Sets up the four-slot mode bar for the H7317 device with mic, color, scenes and DIY tabs, in
 * that order, each built from the device model. The DIY tab is given mode type 0.
 */
package com.lanronia.h73101217.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class H7317ModeUI extends AbsMode4UIV1 {

    public H7317ModeUI(AppCompatActivity activity, String deviceModel) {
        super(activity, deviceModel);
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
        return new H7317ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        // Mode type 0 is passed through to the DIY fragment's arguments.
        return new DiyUiMode(deviceModel, 0);
    }

    @Override
    protected String getTAG() {
        return "H7317ModeUI";
    }
}
