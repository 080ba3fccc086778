/*
 * Describes the color slot of the mode bar: its sub-mode type byte, its two icons, the fragment
 * that edits it and its starting sub-mode. getSubMode reads the stored SubModeColor and falls back
 * to the defaults (red, not special, second color 0) when nothing is stored.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6101.R;
import com.lanronia.h6101.ble.BleProtocol;
import com.lanronia.h6101.ble.SubModeColor;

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
        // Each call builds a new fragment carrying this mode's sku.
        AbsModeFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color, R.mipmap.new_control_light_btb_mode_color_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_color;
    }


}
