/*
 * Registers the V2 color screen as a selectable mode: it supplies the locally stored
 * SubModeColorV2, a new ColorFragmentV2 carrying the current sku on each call, the sub-mode type
 * 0x15 that ColorFragmentV2.getMode also returns, and the same icons as the first color mode.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.SubModeColorV2;

public class ColorUiModeV2 extends AbsColorUiMode {

    public ColorUiModeV2(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        // Fills the fresh object from local storage so the screen opens on the last saved values.
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragmentV2 fragment = new ColorFragmentV2();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x15;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }
}
