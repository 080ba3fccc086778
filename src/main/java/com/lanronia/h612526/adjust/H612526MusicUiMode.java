/*
 * Supplies the music mode entry: a locally loaded SubModeMusic, a MusicFragment given the sku and
 * device, the music icons and sub-mode type 0x0C.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.SubModeMusic;

public class H612526MusicUiMode extends AbsMusicUiMode {

    H612526MusicUiMode(String sku, String device) {
        super(sku);
        // Stored on the inherited field so getUiFragment can pass it to each new fragment.
        this.device=device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is created on every call.
        MusicFragment fragment = new MusicFragment();
        fragment.setSkuAndDevice(getSku(), device);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Music sub-mode type.
        return (byte) 0x0C;
    }

}
