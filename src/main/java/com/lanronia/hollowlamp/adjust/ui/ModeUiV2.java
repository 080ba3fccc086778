/*
 * Fills the same four mode slots as ModeUi, but through the four-argument base constructor. Color
 * and scenes use the newer entries, ColorUiModeV2 and ScenesUiModeV3. The microphone-or-music
 * choice and the DIY entry match ModeUi.
 */
package com.lanronia.hollowlamp.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.hollowlamp.adjust.mic.MicUiMode;

public class ModeUiV2 extends AbsMode4UIV1 {

    public ModeUiV2(AppCompatActivity activity, String sku, String device, int modeType) {
        super(activity, sku, device, modeType);
    }

    @Override
    protected IUiMode getMode1() {
        // Slot 1 is microphone mode only when isMicModeByPhone accepts the device model and
        // subtype.
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
            return new MicUiMode(deviceModel, deviceSubType);
        } else {
            return new MusicUiMode(deviceModel, deviceSubType);
        }
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiModeV2(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiModeV3(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        // The base class's modeType becomes the DiyUiMode device type.
        return new DiyUiMode(deviceModel, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV2";
    }
}
