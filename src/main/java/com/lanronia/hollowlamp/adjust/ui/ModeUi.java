/*
 * Fills the four mode slots of AbsMode4UIV1: slot 1 holds microphone or music mode, slot 2 color,
 * slot 3 scenes and slot 4 DIY. Each slot is built from the base class's deviceModel,
 * deviceSubType and modeType fields.
 */
package com.lanronia.hollowlamp.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.hollowlamp.adjust.mic.MicUiMode;

public class ModeUi extends AbsMode4UIV1 {

    public ModeUi(AppCompatActivity activity, String sku, String device, int modeType) {
        // Passes null as the second argument of the five-argument base constructor.
        super(activity, null, sku, device, modeType);
    }

    @Override
    protected IUiMode getMode1() {
        // Microphone mode is chosen when isMicModeByPhone accepts the device model and subtype.
        // Otherwise slot 1 falls back to music mode.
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
        return new DiyUiMode(deviceModel, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
