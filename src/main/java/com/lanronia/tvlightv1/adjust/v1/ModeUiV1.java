/*
 * Supplies the four mode slots of the base mode UI for one device model: slot one is a microphone
 * or music mode, followed by color, scenes and DIY.
 */
package com.lanronia.tvlightv1.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.tvlightv1.adjust.ui.ColorUiMode;
import com.lanronia.tvlightv1.adjust.ui.DiyUiMode;
import com.lanronia.tvlightv1.adjust.ui.MicUiMode;
import com.lanronia.tvlightv1.adjust.ui.MusicUiMode;
import com.lanronia.tvlightv1.adjust.ui.ScenesUiMode;

public class ModeUiV1 extends AbsMode4UIV1 {

    public ModeUiV1(AppCompatActivity ac, String deviceModel, String deviceSubType, int modeType) {
        super(ac, deviceModel, deviceSubType, modeType);
    }

    @Override
    protected IUiMode getMode1() {
        // isMicModeByPhone decides slot one for this model and subtype. True gives MicUiMode, and
        // false falls back to MusicUiMode.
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
        // DIY is the only mode that is given modeType as well as the model.
        return new DiyUiMode(deviceModel, modeType);
    }


    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }
}
