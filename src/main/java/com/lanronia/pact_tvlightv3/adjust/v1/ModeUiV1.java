/*
 * Supplies the four mode tabs for the device. Slot one is the mic mode when
 * AbsMicFragmentV4.isMicModeByPhone accepts the device model and sub type, and the music mode
 * otherwise. Slot two is color, slot three is scenes, and slot four is DIY, which also receives
 * modeType. Each getter builds a new instance on every call.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.pact_tvlightv3.adjust.ui.ColorUiMode;
import com.lanronia.pact_tvlightv3.adjust.ui.DiyUiMode;
import com.lanronia.pact_tvlightv3.adjust.ui.MicUiMode;
import com.lanronia.pact_tvlightv3.adjust.ui.MusicUiMode;
import com.lanronia.pact_tvlightv3.adjust.ui.ScenesUiMode;

public class ModeUiV1 extends AbsMode4UIV1 {
    public ModeUiV1(AppCompatActivity activity, String deviceModel, String deviceSubType, int modeType) {
        super(activity, deviceModel, deviceSubType, modeType);
    }

    @Override
    protected IUiMode getMode1() {
        // The check uses both deviceModel and deviceSubType, so two sub types of one model can get
        // different first tabs.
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
        return TAG;
    }

    private static final String TAG = "ModeUiV1";
}
