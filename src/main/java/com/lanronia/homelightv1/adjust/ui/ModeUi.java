/*
 * Fills the four mode slots: slot 1 is microphone or music, slot 2 colour, slot 3 scenes and slot
 * 4 DIY. Each is built from the inherited deviceModel, deviceSubType and modeType fields.
 */
package com.lanronia.homelightv1.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode4UIV1 {
    public ModeUi(AppCompatActivity activity, String sku, String label, int mode) {
        super(activity, sku, label, mode);
    }

    @Override
    protected IUiMode getMode1() {
        // isMicModeByPhone decides per device whether slot 1 uses the phone microphone page or the
        // music page.
        boolean mic = AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType);
        return mic
                ? new MicUiMode(deviceModel, deviceSubType)
                : new MusicUiMode(deviceModel, deviceSubType);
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
