/*
 * Color entry of the mode picker. It supplies a SubModeColor filled by loadLocal, a ColorFragment
 * tagged with this sku, submode type 2 and a pair of icons for the normal and pressed states. Each
 * getUiFragment call builds a new fragment.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6102.R;
import com.lanronia.h6102.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment =  new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini,R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
}
