/*
 * Describes the color mode entry. Its sub-mode is a SubModeColor after loadLocal, its screen is a
 * new ColorFragment carrying the sku, and it reports the same sub-mode type byte as
 * ColorFragment.getMode.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Normal icon first, then the pressed icon.
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 0x0d;
    }
}
