/*
 * Describes the SubModeColor color mode, type 0x0B, for one sku: its icons, a ColorFragment bound
 * to that sku, and the locally stored sub-mode.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {

    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press
        };
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Each call builds a new fragment, unlike DiyUiMode, which reuses one.
        ColorFragment colorFragment = new ColorFragment();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor colorType = new SubModeColor();
        // Each call returns a new SubModeColor filled by loadLocal.
        colorType.loadLocal();
        return  colorType;
    }

    @Override
    public byte getSubModeType() {
        // This matches the value ColorFragment returns from getMode.
        return 0x0B;
    }

}
