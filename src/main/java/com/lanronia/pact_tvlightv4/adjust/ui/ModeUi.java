/*
 * Supplies the five mode entries to AbsMode5UIV1: 1 music or mic, 2 video, 3 color, 4 scenes and 5
 * DIY. sku, deviceId and modeType are fields of the base class.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode5UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode5UIV1 {
    public ModeUi(AppCompatActivity act, String sku, String device, int type) {
        super(act, sku, device, type);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    @Override
    protected IUiMode getMode1() {
        // Checked on each call: when the mic is on the phone, MicUiMode is used; otherwise
        // MusicUiMode is used.
        boolean isByPhone = AbsMicFragmentV4.isMicModeByPhone(sku, deviceId);
        if (isByPhone) {
            return new MicUiMode(sku, deviceId);
        }
        return new MusicUiMode(sku, deviceId);
    }

    @Override
    protected IUiMode getMode2() {
        return new VideoUiMode(sku);
    }

    @Override
    protected IUiMode getMode3() {
        return new ColorUiMode(sku);
    }

    @Override
    protected IUiMode getMode4() {
        return new ScenesUiMode(sku);
    }

    @Override
    protected IUiMode getMode5() {
        // The DIY entry receives the base class's modeType as its type.
        return new DiyUiMode(sku, modeType);
    }
}
