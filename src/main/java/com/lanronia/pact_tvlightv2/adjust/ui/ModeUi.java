/*
 * Fills the five mode slots of the base mode bar with this device's mode entries, building a new
 * entry object on each call.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode5UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode5UIV1{

    public ModeUi(AppCompatActivity activity, String sku, String deviceId, int modeType) {
        super(activity, sku, deviceId, modeType);
    }


    /**
     * mode1---mic or music
     */
    @Override
    protected IUiMode getMode1() {

        // Slot 1 becomes the phone-microphone mode when isMicModeByPhone holds for this sku and
        // device, and the music mode otherwise; both get the device id.
        if(AbsMicFragmentV4.isMicModeByPhone(this.sku, this.deviceId)) {
            return new MicUiMode(sku, deviceId);
        }else {
            return new MusicUiMode(this.sku, this.deviceId);
        }
    }

    @Override
    protected IUiMode getMode2() {
        return new VideoUiMode(this.sku);
    }

    @Override
    protected IUiMode getMode3() {
        return new ColorUIMode(this.sku);
    }

    @Override
    protected IUiMode getMode4() {
        return new ScenesUiMode(this.sku);
    }

    /**
     * The DIY slot gets modeType from the constructor as its diyType.
     */
    @Override
    protected IUiMode getMode5() {
        return new DiyUiMode(sku, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
