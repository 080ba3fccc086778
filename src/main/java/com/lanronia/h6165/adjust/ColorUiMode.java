/*
 * Describes the color entry of the mode bar: its sub mode type, its icon pair and its page, with
 * the page built fresh on each call.
 */
package com.lanronia.h6165.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6165.R;
import com.lanronia.h6165.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Starts from the locally stored color sub mode rather than a default one.
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Normal icon first, pressed icon second.
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color,
                R.mipmap.new_control_light_btb_mode_color_press,
        };
    }

    @Override
    public byte getSubModeType() {
        // Same value as ColorFragment.getMode.
        return 2;
    }
}
