/*
 * Registers the color mode. It supplies the mode's icons and type code, a SubModeColor restored
 * from local storage, and a new ColorFragment for each request.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor color = new SubModeColor();
        // Restores the last stored values before handing the sub-mode out.
        color.loadLocal();
        return color;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment fragment = new ColorFragment();
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Same code as ColorFragment.getMode.
        return 0x0d;
    }
}
