/*
 * Registers music mode for a device. It supplies a SubModeMusic loaded from local storage, and a
 * new MusicFragment given the sku and device. It also supplies sub-mode type 12, matching
 * MusicFragment.getMode, and the normal and pressed icons.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {
    public MusicUiMode(String sku, String device) {
        super(sku);
        // Kept for getUiFragment, which hands it to each new fragment.
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        // A fresh instance per call, filled by loadLocal.
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment=new MusicFragment();
        fragment.setSkuAndDevice(getSku(),device);
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 12;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,R.mipmap.new_control_light_btb_mode_music_mini_press};
    }
}
