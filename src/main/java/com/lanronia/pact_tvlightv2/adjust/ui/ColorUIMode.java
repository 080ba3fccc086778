/*
 * Adds the color mode to the mode bar. It supplies the locally stored SubModeColor, a new
 * ColorFragment to show it, and normal and pressed icons. Its sub-mode type 0x0b equals the 11
 * that ColorFragment.getMode returns.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;

public class ColorUIMode  extends AbsColorUiMode {
    public ColorUIMode(String sku) {
        super(sku);
    }

    /**
     * Each call builds a new object and fills it through loadLocal.
     */
    @Override
    public ISubMode getSubMode() {
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        return new ColorFragment();
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
    @Override
    public byte getSubModeType() {
        return (byte) 0x0b;
    }
}
