/*
 * Music entry of the mode bar: gives its two icons, the stored music sub-mode and a MusicFragment
 * bound to the sku and device passed to the constructor.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6188.R;
import com.lanronia.h6188.ble.BleProtocol;
import com.lanronia.h6188.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    public MusicUiMode(String sku,String device) {
        super(sku);
        // The base constructor takes only the sku, so the device is kept here for getUiFragment.
        this.device =device;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeScenes = new SubModeMusic();
        // Each call builds a new sub-mode filled by loadLocal.
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSkuAndDevice(getSku(),device);
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_music;
    }
}
