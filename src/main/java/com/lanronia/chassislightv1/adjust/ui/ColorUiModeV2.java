/*
 * Registers the seven-bulb colour mode, in the same shape as ColorUiMode but built on
 * SubModeColorV2 and ColorFragmentV2.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.SubModeColorV2;

public class ColorUiModeV2 extends AbsColorUiMode {

    public ColorUiModeV2(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call runs loadLocal on a fresh instance, so every caller gets its own object.
        SubModeColorV2 subColor = new SubModeColorV2();
        subColor.loadLocal();
        return subColor;
    }

    @Override
    public byte getSubModeType() {
        // 21 equals 0x15, the value ColorFragmentV2.getMode returns, so the mode and its fragment
        // report the same type.
        return 21;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ColorFragmentV2();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Reuses the same icon pair as ColorUiMode.
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
}
