/*
 * Describes the color mode to AbsColorUiMode. It supplies a ColorFragment set to this mode's SKU,
 * the small color icon pair (normal, pressed), sub-mode type 2, and a SubModeColor filled by
 * loadLocal(). ColorUiModeV1 differs only in its icons.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h73101217.R;

public class ColorUiMode extends AbsColorUiMode {


    public ColorUiMode(String sku) {
        super(sku);
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment colorFragment = new ColorFragment();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        // A new sub-mode is built and loaded on each call rather than cached.
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }

}
