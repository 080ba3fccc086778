/*
 * Music-mode entry that ModeUi picks for models other than "H6107" when isMicModeByPhone is false.
 * It supplies a SubModeMusic filled by loadLocal and, on each call, a new MusicFragment given the
 * SKU and device, plus the music icons and sub-mode type 1.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    public MusicUiMode(String sku, String device) {
        super(sku);
        // The device is handed to the fragment together with the SKU.
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment musicFragment = new MusicFragment();
        musicFragment.setSkuAndDevice(getSku(), device);
        return musicFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Matches MusicFragment.getMode, 0x01.
        return (byte) 1;
    }

}
