/*
 * Plugs the color mode into the mode bar: it supplies a SubModeColor restored by loadLocal, a
 * ColorFragment bound to this mode's sku, a normal and a pressed icon, and sub-mode type 2.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // A new instance is built on every call and loadLocal runs before it is returned, so
        // callers never get an unloaded sub-mode.
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment colorFragment = new ColorFragment();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }
}
