/*
 * Supplies the music mode without a microphone, with sub-mode type 14. It provides a SubModeMusic
 * filled by loadLocal and a new MusicFragment given the SKU and device label.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.tvlightv1.R;
import com.lanronia.tvlightv1.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {
    public MusicUiMode(String sku, String name) {
        super(sku);
        // label holds the device name that each new fragment receives.
        label = name;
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
        fragment.setSkuAndDevice(getSku(), label);
        return fragment;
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
