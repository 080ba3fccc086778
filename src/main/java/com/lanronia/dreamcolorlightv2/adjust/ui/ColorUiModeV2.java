/*
 * Describes the SubModeColorV2 color mode, type 0x15, for one sku. It shows ColorFragmentV2
 * through its no-argument constructor, so the inherited useSegmentMode keeps its base-class value.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;

public class ColorUiModeV2 extends AbsColorUiMode {

    public ColorUiModeV2(String sku) {
        super(sku);
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_color_mini
                , R.mipmap.new_control_light_btb_mode_color_mini_press
        };
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Each call creates a new fragment and tags it with this mode's sku before returning it.
        ColorFragmentV2 colorFragment = new ColorFragmentV2();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColorV2 colorType = new SubModeColorV2();
        // Each call returns a new SubModeColorV2 filled by loadLocal.
        colorType.loadLocal();
        return colorType;
    }

    @Override
    public byte getSubModeType() {
        // This matches the value ColorFragmentV2 returns from getMode.
        return 0x15;
    }

}
