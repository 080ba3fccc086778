/*
 * Supplies the music mode entry used when the microphone is taken from the phone. It restores the
 * stored music sub-mode, builds a MicFragment for the SKU and device, and hands that fragment
 * three microphone effect profiles.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6104.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    public MicUiMode(String sku, String device) {
        super(sku);
        // The device id is kept in the inherited label field and later handed to the fragment.
        label=device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic musicMode = new SubModeMusic();
        musicMode.loadLocal();
        return musicMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(),label);
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Type 1, the same as MusicUiMode and MusicFragment.getMode, since both paths drive the
        // music sub-mode.
        return 1;
    }
}
