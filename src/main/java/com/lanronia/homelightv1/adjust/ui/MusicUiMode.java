/*
 * Mode-bar entry for music mode when the phone microphone is not used. It supplies a locally
 * loaded SubModeMusic, a new MusicFragment given the sku and label on each call, the music icons,
 * and sub-mode type 0x0F, which matches MusicFragment.getMode's 15.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.homelightv1.R;
import com.lanronia.homelightv1.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {
    public MusicUiMode(String sku, String label) {
        super(sku);
        // label is an inherited field; getUiFragment passes it on to the fragment.
        this.label = label;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment modeFragment = new MusicFragment();
        modeFragment.setSkuAndDevice(getSku(), label);
        return modeFragment;
    }


    @Override
    public int[] modeIcons() {
        int[] ints = new int[2];
        ints[0] = R.mipmap.new_control_light_btb_mode_music_mini;
        ints[1] = R.mipmap.new_control_light_btb_mode_music_mini_press;
        return ints;
    }

    @Override
    public byte getSubModeType() {
        return 0x0F;
    }

}
