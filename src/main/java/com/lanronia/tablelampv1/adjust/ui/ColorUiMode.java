/*
 * Registers the color mode (type 13, matching ColorFragment.getMode) by supplying its state,
 * fragment and icons.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.tablelampv1.R;
import com.lanronia.tablelampv1.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a new SubModeColor and fills it from local storage.
        SubModeColor subModeColor=new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is made on every call, and the sku is set before it is returned.
        AbsModeFragment modeFragment=new ColorFragment();
        modeFragment.setSku(getSku());
        return modeFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 13;
    }
}
