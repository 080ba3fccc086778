/*
 * Picks the four mode panels for this lamp's mode UI: slot 1 is microphone or music, slot 2
 * colour, slot 3 scenes and slot 4 DIY. Each panel is built from the device model that the base
 * class holds.
 */
package com.lanronia.tablelampv1.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.tablelampv1.adjust.mic.MicUiMode;
import com.lanronia.tablelampv1.adjust.ui.ColorUiMode;
import com.lanronia.tablelampv1.adjust.ui.DiyUiMode;
import com.lanronia.tablelampv1.adjust.ui.MusicUiMode;
import com.lanronia.tablelampv1.adjust.ui.ScenesUiMode;

class ModeUiV1 extends AbsMode4UIV1 {
    public ModeUiV1(AppCompatActivity context, String sku, String device, int goodsType) {
        super(context, sku, device, goodsType);
    }

    @Override
    protected IUiMode getMode1() {
        // The microphone panel is used when isMicModeByPhone accepts this model and sub type.
        // Otherwise the music panel is shown.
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
        // Unlike the other panels, the DIY panel also takes modeType from the base class.
        return new DiyUiMode(deviceModel, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }


}
