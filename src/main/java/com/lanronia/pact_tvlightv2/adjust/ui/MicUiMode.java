/*
 * Offers the microphone mode used when sound is captured by the phone. It loads the local
 * SubModeMusic and builds a MicFragment that gets the sku, the device id held in label, and three
 * mic modes.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.pact_tvlightv2.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    public MicUiMode(String sku, String deviceId) {
        super(sku);
        label = deviceId;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    /**
     * Builds a new fragment on each call; the mic modes are passed in the order DJ, dynamic, soft.
     */
    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        micFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return micFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return (byte) 0x0c;
    }
}
