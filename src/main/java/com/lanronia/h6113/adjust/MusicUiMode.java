/*
 * Describes the music mode slot: its icons, sub mode type 3, a SubModeMusic filled by loadLocal,
 * and a new MusicFragment bound to the sku.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h6113.R;
import com.lanronia.h6113.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {
    public MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // A new object, filled by loadLocal, on every call.
        final SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A fresh fragment on each call, with the sku set before it is returned.
        MusicFragment fragment = new MusicFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music,
                R.mipmap.new_control_light_btb_mode_music_press
        };
    }

    @Override
    public byte getSubModeType() {
        // Matches MusicFragment.getMode, which also returns 3.
        return 3;
    }
}
