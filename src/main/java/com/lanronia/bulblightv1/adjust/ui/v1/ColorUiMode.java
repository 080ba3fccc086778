/*
 * Color entry of the mode bar. It provides the locally stored color state, a ColorFragment set to
 * this sku, the color mode code and its pair of icons.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.bulblightv1.R;
import com.lanronia.bulblightv1.adjust.SubModeType;

public class ColorUiMode extends AbsColorUiMode {
    ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // A new instance is loaded from local storage on every call, so it reflects what was last
        // saved.
        SubModeColor modeScenesV1 = new SubModeColor();
        modeScenesV1.loadLocal();
        return modeScenesV1;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is created on each call, unlike DiyUiMode, which reuses its fragment.
        AbsModeFragment fragment = new ColorFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return SubModeType.sub_mode_color;
    }

    @Override
    public int[] modeIcons() {
        // The first icon is the normal one, the second the pressed one.
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
}
