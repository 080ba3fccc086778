/*
 * Registers the SubModeColorV2 color mode that opens ColorFragmentV1. getSubMode builds a new
 * SubModeColorV2 and runs loadLocal on it, and getUiFragment creates a new fragment with the sku
 * on each call.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;

public class ColorUiModeV1 extends AbsColorUiMode {

    public ColorUiModeV1(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColorV2 subMode = new SubModeColorV2();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // No fragment is cached here, unlike in DiyUiMode.
        AbsModeFragment colorFragment = new ColorFragmentV1();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press,};
    }

    @Override
    public byte getSubModeType() {
        // Same value as ColorFragmentV1.getMode; ColorUiModeV2 reports 0x15 too.
        return 0x15;
    }
}
