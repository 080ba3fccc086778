/*
 * Registers the music mode. It supplies a loaded SubModeMusic, a MusicFragment given the SKU, and
 * the mode's normal and pressed icons.
 */
package com.lanronia.bulblightstringv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.bulblightstringv1.R;
import com.lanronia.bulblightstringv1.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicNoIcUiMode {

    public MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic mode = new SubModeMusic();
        // A new instance is built and loaded on every call, so callers never share one.
        mode.loadLocal();
        return mode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MusicFragment uiFragment = new MusicFragment();
        // Unlike ColorUiMode, no arguments bundle is passed here, only the SKU.
        uiFragment.setSku(getSku());
        return uiFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music, R.mipmap.new_control_light_btb_mode_music_press};
    }

    @Override
    public byte getSubModeType() {
        // 14 is 0xe, the same code that MusicFragment.getMode returns.
        return 14;
    }
}
