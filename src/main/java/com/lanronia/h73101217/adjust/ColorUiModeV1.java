/*
 * Same color mode as ColorUiMode but with the full-size icon pair. It gives a ColorFragment bound
 * to this SKU, sub-mode type 2, and a fresh SubModeColor filled by loadLocal() on each getSubMode
 * call.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h73101217.R;

public class ColorUiModeV1 extends AbsColorUiMode {


    public ColorUiModeV1(String sku) {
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
        // Index 0 is the normal icon and index 1 the pressed icon.
        return new int[]{R.mipmap.new_control_light_btb_mode_color, R.mipmap.new_control_light_btb_mode_color_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public byte getSubModeType() {
        return 2;
    }

}
