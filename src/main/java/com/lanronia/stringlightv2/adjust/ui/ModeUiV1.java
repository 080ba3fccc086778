/*
 * Supplies the four mode panels shown by the AbsMode4UIV1 base for this light. Slot 1 is the mic
 * or music panel, picked per device. Slot 2 is colour, slot 3 is scenes with the edit entry off,
 * and slot 4 is DIY. Each getter builds a new UiMode object on every call.
 */
package com.lanronia.stringlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUiV1 extends AbsMode4UIV1 {
    public ModeUiV1(AppCompatActivity activity, String sku, String device, int groupNum) {
        // All four values go to the base class unchanged; deviceModel, deviceSubType and modeType
        // read below are inherited fields.
        super(activity, sku, device, groupNum);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }

    @Override
    protected IUiMode getMode1() {
        // Returns the mic mode when AbsMicFragmentV4.isMicModeByPhone is true for this sku and device, otherwise
        // the music mode.
        return AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType) ? new MicUiMode(deviceModel, deviceSubType) : new MusicUiMode(deviceModel, deviceSubType);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        // false is passed as showEditEntry, so this variant's scenes panel is created without the
        // edit entry.
        return new ScenesUiModeV1(deviceModel, false);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, modeType);
    }
}
