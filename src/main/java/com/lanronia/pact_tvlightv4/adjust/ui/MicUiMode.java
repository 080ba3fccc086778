/*
 * The music entry used when the mic is on the phone. The device id is kept in label. Each
 * getUiFragment builds a new MicFragment with the sku, that label and three mic modes. getSubMode
 * loads a SubModeMusic from local storage.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.pact_tvlightv4.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String deviceId) {
        super(sku);
        // label holds the device id, which is later passed to each MicFragment.
        this.label = deviceId;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMusic = new SubModeMusic();
        subMusic.loadLocal();
        return subMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), this.label);
        // The fragment is given three mic modes to choose from.
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music, R.mipmap.new_control_light_btb_mode_music_press};
    }

    @Override
    public byte getSubModeType() {
        return (byte) 0x0C;
    }
}
