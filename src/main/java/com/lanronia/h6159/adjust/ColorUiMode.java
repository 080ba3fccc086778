/*
 * The color tab entry, which supplies the locally stored color sub mode, a ColorFragment bound to
 * the SKU, and the tab icons.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call returns a new instance filled by loadLocal, so callers never share state
        // through it.
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is made on every call, and nothing is cached here.
        ColorFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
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
