/*
 * Registers the music mode. It supplies the locally stored SubModeMusic, a new MusicFragment bound
 * to the sku on each request, the normal and pressed music icons, and sub-mode type 14, the value
 * MusicFragment.getMode returns.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    public MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Each call builds a new fragment, unlike DiyUiMode, which reuses one.
        MusicFragment musicFragment = new MusicFragment();
        musicFragment.setSku(getSku());
        return musicFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 14;
    }
}
