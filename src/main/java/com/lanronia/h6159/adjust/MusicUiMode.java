/*
 * Music mode entry that supplies its sub-mode type, icons, the locally stored SubModeMusic, and a
 * new MusicFragment bound to the sku and device.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode{

    public MusicUiMode(String sku, String device) {
        super(sku);
        // Stored so getUiFragment can pass it to each fragment it creates.
        this.device = device;

    }
    @Override
    public byte getSubModeType() {
        return 3;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,
            R.mipmap.new_control_light_btb_mode_music_mini_press
        };
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        // State comes from local storage, not from the device.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is built on every call.
        AbsModeFragment frag = new MusicFragment();
        frag.setSkuAndDevice(getSku(), device);
        return frag;
    }
}
