/*
 * Mode set identical to ModeUiV2: V2 mic or music in slot 1, then colour, scenes with edit entry
 * on, and DIY. The only difference is the tag it returns. Each getter creates a new UiMode
 * instance per call, so no panel state is kept here between calls.
 */
package com.lanronia.stringlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUiV3 extends AbsMode4UIV1 {
    public ModeUiV3(AppCompatActivity activity, String sku, String device, int groupNum) {
        // Arguments go to the base class unchanged; the getters read the inherited deviceModel,
        // deviceSubType and modeType.
        super(activity, sku, device, groupNum);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV3";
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
        // true enables the scenes edit entry, as in ModeUiV2.
        return new ScenesUiModeV1(deviceModel, true);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, modeType);
    }
}
