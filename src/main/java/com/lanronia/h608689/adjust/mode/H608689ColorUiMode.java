/*
 * Color tab of the mode bar: it restores a SubModeColor from local storage, creates a new color
 * page fragment tagged with the sku on every call, and supplies the tab's normal and pressed icons
 * and the color sub-mode type.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h608689.R;

public class H608689ColorUiMode extends AbsColorUiMode {
    H608689ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subMode = new SubModeColor();
        // Stored values replace the defaults; without a stored entry the defaults stay.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new H608689ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color,
                R.mipmap.new_control_light_btb_mode_color_press
        };
    }

    @Override
    public byte getSubModeType() {
        return SubModeType.sub_mode_color;
    }
}
