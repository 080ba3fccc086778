/*
 * Plain music mode entry, used when the phone is not the microphone source. It restores the stored
 * music sub-mode and builds a MusicFragment for the SKU and the device id kept in label.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6104.R;
import com.lanronia.h6104.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {
    public MusicUiMode(String sku, String device) {
        super(sku);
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
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSkuAndDevice(getSku(),label);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Same type 1 as MicUiMode, matching MusicFragment.getMode.
        return 1;
    }
}
