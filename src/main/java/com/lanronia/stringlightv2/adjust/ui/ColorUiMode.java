/*
 * Colour mode entry for the mode bar: it supplies the locally saved colour sub-mode, a
 * ColorFragment bound to the sku, its two icons, and sub-mode type 13.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Fills a new SubModeColor from local storage on each call.
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment fragment = new ColorFragment();
        // Each call builds a new fragment, and the sku must be set before it is shown.
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Icons in normal and pressed order.
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return (byte) 13;
    }
}
