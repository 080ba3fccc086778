/*
 * Describes the music mode tab: sub mode type 3, its normal and pressed icons, and a fresh
 * SubModeMusic after loadLocal.
 */
package com.lanronia.h6129.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h6129.R;
import com.lanronia.h6129.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {
    public MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 3;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new MusicFragment is built on every call, with the sku set. Unlike the diy tabs, no
        // fragment is cached.
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSku(getSku());
        return fragment;
    }
}
