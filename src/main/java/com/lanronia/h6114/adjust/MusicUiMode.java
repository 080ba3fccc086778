/*
 * Describes the music tab: sub-mode type 3, an initial SubModeMusic loaded from local storage, a
 * normal and pressed icon pair, and a new MusicFragment bound to the sku.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6114.R;
import com.lanronia.h6114.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {
    public MusicUiMode(String deviceModel) {
        super(deviceModel);
    }

    @Override
    public byte getSubModeType() {
        return 3;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic musicMode = new SubModeMusic();
        // Each call builds a fresh sub-mode from locally stored values.
        musicMode.loadLocal();
        return musicMode;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new MusicFragment();
        // A new fragment is created on every call; none is cached.
        fragment.setSku(getSku());
        return fragment;
    }
}
