/*
 * Registers the first color screen as a selectable mode: it supplies the locally stored
 * SubModeColor, a new ColorFragment carrying the current sku on each call, the sub-mode type 0x14
 * that ColorFragment.getMode also returns, and the normal and pressed color icons.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        // Fills the fresh object from local storage so the screen opens on the last saved values.
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        // Must stay equal to ColorFragment.getMode.
        return 0x14;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
}
