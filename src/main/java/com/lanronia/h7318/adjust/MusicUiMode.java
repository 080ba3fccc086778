/*
 * Music entry in the mode list, tied to sub-mode type 0x01, that supplies a MusicFragment for the
 * current sku and a SubModeMusic read from local storage.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h7318.R;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    MusicUiMode(String modeName) {
        super(modeName);
    }

    @Override
    public ISubMode getSubMode() {
        // Starts from the SubModeMusic defaults and keeps them when nothing is stored.
        SubModeMusic musicLevel = new SubModeMusic();
        musicLevel.loadLocal();
        return musicLevel;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x01;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,R.mipmap.new_control_light_btb_mode_music_mini_press};
    }
}
