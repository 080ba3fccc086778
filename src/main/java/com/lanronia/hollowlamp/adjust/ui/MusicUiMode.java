/*
 * Mode entry for the first music sub-mode (type 14). It supplies the stored sub-mode, a
 * `MusicFragment` bound to the SKU and device, and the two icons.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    public MusicUiMode(String sku, String device) {
        super(sku);
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a fresh object filled by `loadLocal()`, so callers never share one
        // instance.
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is made on every call, with no caching, unlike the scenes modes.
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSkuAndDevice(getSku(), device);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Type 14, where the V2 music mode uses 15.
        return 14;
    }
}
