/*
 * Fills the four mode slots for this device: music or microphone in slot 1, then colour, scenes
 * and DIY. Each slot call returns a new mode object built from the fields set by the base
 * constructor.
 */
package com.lanronia.h612526.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;

public class H612526ModeUI extends AbsMode4UIV1 {
    H612526ModeUI(AppCompatActivity context, IArguments arguments, String sku, String device) {
        super(context,arguments,sku,device);
    }

    @Override
    protected IUiMode getMode1() {
        // The microphone mode replaces music only when the base class reports that this model and
        // subtype take sound from the phone's microphone.
        if(AbsMicFragmentV4.isMicModeByPhone(deviceModel,deviceSubType)){
            return new MicUiMode(deviceModel,deviceSubType);
        }else{
            return new H612526MusicUiMode(deviceModel,deviceSubType);
        }
    }

    @Override
    protected IUiMode getMode2() {
        return new H612526ColorUIMode(arguments, deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new H612526ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        // DIY always uses mode index 0.
        return new DiyUiMode(deviceModel,0);
    }

    @Override
    protected String getTAG() {
        // No tag is supplied.
        return null;
    }
}
