/*
 * Colour mode entry for the mode bar. It supplies a SubModeColor loaded from local storage, a
 * fresh ColorFragment tagged with the sku, the normal and pressed icons, and sub-mode type 0x0D,
 * the same value ColorFragment.getMode returns.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.homelightv1.R;
import com.lanronia.homelightv1.ble.SubModeColor;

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
        // A new fragment is created on every call, so no fragment state carries over between
        // calls.
        AbsModeFragment modeFragment = new ColorFragment();
        modeFragment.setSku(getSku());
        return modeFragment;
    }

    @Override
    public int[] modeIcons() {
        int[] ints = new int[2];
        ints[0] = R.mipmap.new_control_light_btb_mode_color_mini;
        ints[1] = R.mipmap.new_control_light_btb_mode_color_mini_press;
        return ints;
    }

    @Override
    public byte getSubModeType() {
        return 0x0D;
    }

}
