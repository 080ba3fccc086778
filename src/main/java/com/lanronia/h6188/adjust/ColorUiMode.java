/*
 * Color mode entry for the mode bar. It reports sub-mode type 13, builds a ColorFragment bound to
 * this SKU, supplies the mini icon pair and loads the locally stored SubModeColor.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6188.R;
import com.lanronia.h6188.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public byte getSubModeType() {
        // 13 equals 0x0D, the value ColorFragment.getMode returns.
        return 13;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is created on every call.
        AbsModeFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }
}
