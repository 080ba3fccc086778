/*
 * Color entry for the mode screen. getSubMode loads the locally stored SubModeColor, and
 * getUiFragment builds a new ColorFragment tagged with the sku on each call. Sub mode type 2
 * matches ColorFragment.getMode().
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h7318.R;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor colorMode = new SubModeColor();
        colorMode.loadLocal();
        return colorMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment colorFragment = new ColorFragment();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }

    @Override
    public int[] modeIcons() {
        // Plain icon first, then its _press variant.
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press
        };
    }
}
