/*
 * Describes the music mode for SubModeMusicV1: it loads the locally stored sub mode, builds a
 * MusicFragmentV1 with the SKU and device, and reports type 19, matching MusicFragmentV1.getMode.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeMusicV1;

public class MusicUiModeV1 extends AbsMusicNoIcUiMode {
    public MusicUiModeV1(String sku, String device) {
        super(sku);
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        // A fresh SubModeMusicV1 filled by loadLocal each time, not a shared instance.
        SubModeMusicV1 subModeMusic = new SubModeMusicV1();
        subModeMusic.loadLocal();
        return subModeMusic;
    }


    @Override
    public AbsModeFragment getUiFragment() {
        // No cached fragment; each call makes and configures a new MusicFragmentV1.
        AbsModeFragment fragment = new MusicFragmentV1();
        fragment.setSkuAndDevice(getSku(), device);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 19;
    }

}
