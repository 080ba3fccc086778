/*
 * Registers the music mode (type 15, matching MusicFragment.getMode) and passes both sku and
 * device to a fresh fragment on every getUiFragment call.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.tablelampv1.R;
import com.lanronia.tablelampv1.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {
    public MusicUiMode(String sku, String device) {
        super(sku);
        // device is a field of the parent class, stored here for getUiFragment.
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a new SubModeMusic filled from local storage.
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment modeFragment = new MusicFragment();
        modeFragment.setSkuAndDevice(getSku(), device);
        return modeFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 15;
    }
}
