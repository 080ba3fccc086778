/*
 * Color-mode entry for the mode bar. Each getSubMode call builds a new SubModeColor and calls
 * loadLocal on it, and each getUiFragment call creates a new ColorFragment given this sku.
 * Sub-mode type 2 matches ColorFragment.getMode.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6104.R;
import com.lanronia.h6104.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment =  new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }
}
