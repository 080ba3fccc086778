/*
 * Describes the color tab: sub-mode type 2, an initial SubModeColor loaded from local storage, a
 * normal and pressed icon pair, and a new ColorFragment bound to the sku.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6114.R;
import com.lanronia.h6114.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    public ColorUiMode(String deviceModel) {
        super(deviceModel);
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor colorMode = new SubModeColor();
        // Each call builds a fresh sub-mode from locally stored values.
        colorMode.loadLocal();
        return colorMode;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ColorFragment();
        // A new fragment is created on every call; none is cached.
        fragment.setSku(getSku());
        return fragment;
    }
}
