/*
 * Colour entry of the mode bar: sub-mode type 2, a normal and a pressed icon, a SubModeColor
 * filled by loadLocal, and a ColorFragment given the current SKU.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6105.R;
import com.lanronia.h6105.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String deviceModel) {
        super(deviceModel);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor tmp = new SubModeColor();
        tmp.loadLocal();
        return tmp;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is built on every call, unlike DiyUiMode, which keeps its fragment
        // between calls.
        AbsModeFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press,
        };
    }
}
