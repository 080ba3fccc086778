/*
 * Registers the color mode with the mode UI. It supplies the locally stored SubModeColor, a fresh
 * ColorFragment bound to the sku, the normal and pressed icons, and sub-mode type 13, which
 * ColorFragment.getMode also returns.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.ble.SubModeColor;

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
        // Each call builds a new fragment.
        ColorFragment colorFragment = new ColorFragment();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 13;
    }
}
