/*
 * Describes the color mode for the mode bar. Its sub-mode type matches ColorFragment.getMode, and
 * it supplies two icons. getSubMode returns a new SubModeColor filled by loadLocal on every call,
 * and getUiFragment returns a new ColorFragment carrying this mode's sku each time.
 */
package com.lanronia.bulblightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.bulblightv2.R;
import com.lanronia.bulblightv2.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public byte getSubModeType() {
        return 13;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
    }


    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

}
