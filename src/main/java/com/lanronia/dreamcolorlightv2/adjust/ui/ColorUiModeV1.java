/*
 * Describes the SubModeColorV2 color mode, type 0x15, for one sku. It is paired with
 * ColorFragmentV1, whose applyColor turns a positive brightness into a gradient.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;

public class ColorUiModeV1 extends AbsColorUiMode {

    public ColorUiModeV1(String sku) {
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
        // Each call creates a new fragment and binds it to this mode's sku before returning it.
        ColorFragmentV1 colorFragment = new ColorFragmentV1();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColorV2 colorType = new SubModeColorV2();
        // Each call returns a new instance that loadLocal fills from local storage.
        colorType.loadLocal();
        return colorType;
    }

    @Override
    public byte getSubModeType() {
        // This is the same value ColorFragmentV1 returns from getMode.
        return 0x15;
    }

}
