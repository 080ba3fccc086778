/*
 * Supplies the four mode slots of the control screen: music or mic, color, scenes and DIY, each
 * built on request from the device model and the arguments.
 */
package com.lanronia.h6102.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {
    public ModeUi(AppCompatActivity ac, String deviceModel, String device, IArguments arguments) {
        super(ac, arguments, deviceModel, device);
    }

    @Override
    protected IUiMode getMode1() {
        // The first slot depends on whether this device model and sub type use the phone
        // microphone; otherwise the plain music mode is used.
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) return new MicUiMode(deviceModel,deviceSubType);
        return new MusicUiMode(deviceModel,deviceSubType);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel, arguments);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the arguments reference after the base teardown has run.
        arguments = null;
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
