/*
 * Describes the music tab: type 0x01, two icons and an H7022MusicFragment that gets only the sku.
 * getSubMode creates a SubModeMusic and fills it with loadLocal, so the tab starts from the stored
 * music settings.
 */
package com.lanronia.h7022.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h7022.R;

public class H7022MusicUiMode extends AbsMusicUiMode {
    H7022MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music, R.mipmap.new_control_light_btb_mode_music_press};
    }

    @Override
    public byte getSubModeType() {
        return 0x01;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        H7022MusicFragment musicFragment = new H7022MusicFragment();
        musicFragment.setSku(getSku());
        return musicFragment;
    }
}
