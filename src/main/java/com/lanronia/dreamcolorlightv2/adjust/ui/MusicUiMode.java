/*
 * Describes the music mode for SubModeMusic: it loads the locally stored sub mode, builds a
 * MusicFragment bound to the SKU and device, and gives the mode icons and type 17, the same value
 * MusicFragment.getMode returns.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {
    public MusicUiMode(String sku, String device) {
        super(sku);
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        // Each call returns a new object filled by loadLocal, so callers don't share state.
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment each call, given the SKU and the device from the constructor.
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSkuAndDevice(getSku(), device);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 17;
    }

}
