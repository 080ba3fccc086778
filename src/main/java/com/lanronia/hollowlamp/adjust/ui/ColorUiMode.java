/*
 * Supplies the color mode entry used by ModeUi. Its sub mode type is 13, which matches
 * ColorFragment.getMode. Each getSubMode call returns a SubModeColor freshly loaded from local
 * storage. Each getUiFragment call returns a new ColorFragment bound to the sku.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public byte getSubModeType() {
        return 13;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor sub = new SubModeColor();
        sub.loadLocal();
        return sub;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment neFragment = new ColorFragment();
        neFragment.setSku(getSku());
        return neFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
}
