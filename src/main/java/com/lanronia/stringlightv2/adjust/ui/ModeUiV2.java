/*
 * Same four-slot mode set as ModeUiV1, but with the V2 mic and music panels, whose music sub-mode
 * type is 19 instead of 14. The scenes panel here is created with its edit entry on. Colour and
 * DIY slots match ModeUiV1, and every getter builds a new UiMode object on each call.
 */
package com.lanronia.stringlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUiV2 extends AbsMode4UIV1 {
    public ModeUiV2(AppCompatActivity activity, String sku, String device, int groupNum) {
        // Arguments go to the base class unchanged; deviceModel, deviceSubType and modeType below
        // are inherited.
        super(activity, sku, device, groupNum);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV2";
    }

    @Override
    protected IUiMode getMode1() {
        // Returns the mic mode when AbsMicFragmentV4.isMicModeByPhone is true for this sku and device, otherwise
        // the music mode.
        return AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType) ? new MicUiModeV2(deviceModel, deviceSubType) : new MusicUiModeV2(deviceModel, deviceSubType);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        // true is passed as showEditEntry, so the scenes panel is built with its edit entry
        // enabled.
        return new ScenesUiModeV1(deviceModel, true);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, modeType);
    }
}
