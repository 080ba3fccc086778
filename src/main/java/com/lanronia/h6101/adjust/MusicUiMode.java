/*
 * Describes the music slot of the mode bar: its sub-mode type byte, its two icons, a new
 * MusicFragment per call carrying the sku, and a SubModeMusic loaded from local storage as its
 * starting sub-mode.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6101.R;
import com.lanronia.h6101.ble.BleProtocol;
import com.lanronia.h6101.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {
    public MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_music;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music, R.mipmap.new_control_light_btb_mode_music_press};
    }
}
