/*
 * Fills the five mode slots of the base mode panel: slot 1 is music (phone-microphone or plain),
 * then video, color, scenes and DIY. Each getter creates a fresh mode object from the SKU. Only
 * the scenes mode receives the shared arguments, and the reference to them is dropped on destroy.
 */
package com.lanronia.h6104.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode5UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode5UIV1 {
    public ModeUi(AppCompatActivity ac, String sku, String device, IArguments arguments) {
        super(ac,sku,device, arguments);
    }

    @Override
    protected IUiMode getMode1() {
        // Chooses the music variant per device: MicUiMode when the phone is the microphone source,
        // otherwise MusicUiMode.
        if (AbsMicFragmentV4.isMicModeByPhone(sku, deviceId)){
            return new MicUiMode(sku,deviceId);
        }
       return new MusicUiMode(sku,deviceId);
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
        return new ScenesUiMode(sku, arguments);
    }

    @Override
    protected IUiMode getMode5() {
        return new DiyUiMode(sku,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        arguments= null;
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
