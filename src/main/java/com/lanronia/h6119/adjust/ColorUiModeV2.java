/*
 * Fills the same role as ColorUiMode but is backed by SubModeColorV2 and ColorFragmentV2 with
 * sub-mode type 21; ModeUi puts it into position 1 when variant 2 is requested.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.SubModeColorV2;

public class ColorUiModeV2 extends AbsColorUiMode {
    public ColorUiModeV2(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds and loads a fresh SubModeColorV2, so changes made to one returned
        // instance never reach a later call.
        SubModeColorV2 subMode = new SubModeColorV2();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragmentV2 colorFragmentV2 = new ColorFragmentV2();
        colorFragmentV2.setSku(getSku());
        return colorFragmentV2;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 21;
    }
}
