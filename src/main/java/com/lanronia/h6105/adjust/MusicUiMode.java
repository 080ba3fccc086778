/*
 * Music entry of the mode bar: sub-mode type 3, a normal and a pressed icon, a SubModeMusic filled
 * by loadLocal, and a new MusicFragment given the current SKU.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h6105.R;
import com.lanronia.h6105.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {

    public MusicUiMode(String deviceModel) {
        super(deviceModel);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic tmp = new SubModeMusic();
        tmp.loadLocal();
        return tmp;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The new fragment starts from a default SubModeMusic until onModeSaved hands it the saved
        // one.
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 3;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press,
        };
    }
}
