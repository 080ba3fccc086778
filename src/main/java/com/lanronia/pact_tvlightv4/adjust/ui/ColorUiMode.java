/*
 * The color entry for the mode list. getSubMode returns a new SubModeColor loaded from local
 * storage on each call, and getUiFragment returns a new ColorFragment on each call. The sub-mode
 * type byte is the same value ColorFragment.getMode returns.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Built fresh per call, so callers never share one sub-mode instance.
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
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
        return (byte) 0x0D;
    }
}
