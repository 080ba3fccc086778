/*
 * Registers the music mode with type 12, the same value MusicFragment.getMode returns. getSubMode
 * loads a SubModeMusic from local storage. getUiFragment builds a new MusicFragment on each call
 * and passes it the sku and the group name held in label.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.SubModeMusic;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;

public class MusicUiMode extends AbsMusicUiMode {
    public MusicUiMode(String sku, String groupName) {
        super(sku);
        // The group name goes into the inherited label field, which getUiFragment passes to
        // setSkuAndDevice.
        label = groupName;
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
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 12;
    }
}
