/*
 * Colour entry of the mode bar: it supplies a ColorFragment tagged with this SKU, the normal and
 * pressed icons, sub-mode type 2, and a SubModeColor restored with loadLocal().
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h613839.R;
import com.lanronia.h613839.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ColorFragment();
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

    @Override
    public ISubMode getSubMode() {
        // A new object is built and loaded on each call, so every caller gets its own copy.
        SubModeColor color = new SubModeColor();
        color.loadLocal();
        return color;
    }
}
