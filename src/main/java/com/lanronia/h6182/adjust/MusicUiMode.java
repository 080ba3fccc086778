/*
 * Registers music mode in the mode list by supplying its stored sub mode, its panel, its two icons
 * and its protocol code.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h6182.R;
import com.lanronia.h6182.ble.BleProtocol;
import com.lanronia.h6182.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {

    /**
     * The device id is kept so that getUiFragment can hand it to each new panel along with the
     * sku.
     */
    public MusicUiMode(String sku, String device) {
        super(sku);
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic music = new SubModeMusic();
        // Each call builds a new SubModeMusic and fills it from local storage, so callers never
        // share one instance.
        music.loadLocal();
        return music;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MusicFragment musicFragment = new MusicFragment();
        musicFragment.setSkuAndDevice(getSku(),device);
        return musicFragment;
    }

    @Override
    public int[] modeIcons() {
        // The icons are ordered as the normal image first, then the pressed image.
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_music;
    }
}
