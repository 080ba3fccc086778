/*
 * Describes the SubModeColorV2 color mode, type 0x15, that ModeUi4FactorV2 uses for its color
 * slot: its icons, a ColorFragmentV2, and the locally stored sub-mode.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;

public class ColorUiMode4Group extends AbsColorUiMode {

    public ColorUiMode4Group(String sku) {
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
        // Passing false for useSegmentMode is the only difference from ColorUiModeV2, which uses
        // the no-argument constructor.
        ColorFragmentV2 colorFragment = new ColorFragmentV2(false);
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColorV2 colorType = new SubModeColorV2();
        // Each call returns a new SubModeColorV2 loaded through loadLocal.
        colorType.loadLocal();
        return  colorType;
    }

    @Override
    public byte getSubModeType() {
        // This equals the value ColorFragmentV2 returns from getMode.
        return 0x15;
    }

}
