/*
 * Registers the plain colour mode. It supplies a locally loaded SubModeColor, sub-mode type 0x02
 * (the same value ColorFragment.getMode returns), a new ColorFragment set to the sku, and the
 * mode's two icons.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a fresh sub-mode and fills it with loadLocal before returning it.
        SubModeColor subColor = new SubModeColor();
        subColor.loadLocal();
        return subColor;
    }

    @Override
    public byte getSubModeType() {
        return 0x02;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is created on every call and given this mode's sku.
        AbsModeFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
}
