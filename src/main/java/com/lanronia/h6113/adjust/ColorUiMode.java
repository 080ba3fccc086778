/*
 * Describes the color mode slot of the mode bar: its icons, sub mode type 2, a SubModeColor filled
 * by loadLocal, and a new ColorFragment bound to the sku.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6113.R;
import com.lanronia.h6113.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Built fresh on every call and filled by loadLocal.
        final SubModeColor subModeColor = new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment on each call, unlike DiyUiMode, which reuses its fragment.
        ColorFragment fragment = new ColorFragment();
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
