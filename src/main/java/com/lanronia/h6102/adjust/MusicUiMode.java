/*
 * Music mode for devices that do not use the phone mic, with sub-mode type 1. It supplies the
 * saved music sub-mode and the music icons, and a MusicFragment tagged with sku and device.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6102.R;
import com.lanronia.h6102.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    public MusicUiMode(String device_sku, String device) {
        super(device_sku);
        label = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        // Each call returns a new object loaded from local storage.
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MusicFragment musicFragment = new MusicFragment();
        // label is the device string passed to the constructor.
        musicFragment.setSkuAndDevice(getSku(), label);
        return musicFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 1;
    }

}
