/*
 * Plugs the music mode into the mode bar: a SubModeMusic restored by loadLocal, a MusicFragment
 * bound to this sku, a normal and a pressed icon, and sub-mode type 12, the same value
 * MusicFragment.getMode returns.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    public MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Built fresh on each call and loaded before it is returned.
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MusicFragment musicFragment = new MusicFragment();
        musicFragment.setSku(getSku());
        return musicFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 12;
    }
}
