/*
 * Describes the color mode tab. It loads the stored SubModeColor as the first sub mode, builds a
 * ColorFragment for this sku and supplies the normal and pressed icons. Its sub mode type 2
 * matches ColorFragment.getMode.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6001.R;
import com.lanronia.h6001.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subMode = new SubModeColor();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The sku is set before the fragment is returned because ColorFragment passes getSku() to
        // analytics.
        AbsModeFragment fragment = new ColorFragment();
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
        return 2;
    }
}
