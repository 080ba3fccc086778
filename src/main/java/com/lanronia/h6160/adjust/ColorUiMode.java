/*
 * Mode-tab entry for the color sub-mode: it reports type 0x02, builds a ColorFragment for its SKU,
 * and supplies a SubModeColor filled by loadLocal along with its normal and pressed icons.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {


    public ColorUiMode(String sku) {
        super(sku);
    }

    /**
     * Each call returns a new sub-mode filled by loadLocal.
     */
    @Override
    public ISubMode getSubMode() {
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public byte getSubModeType() {
        return 0x02;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    /**
     * Element 0 is the normal icon and element 1 the pressed one.
     */
    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press
        };
    }
}
