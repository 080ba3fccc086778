/*
 * Registers the V1 color mode with the mode UI. It supplies a SubModeColorV1 whose loadLocal does
 * nothing, so it keeps its defaults, a new ColorFragmentV1 on each call, two icons and the V1
 * color sub-mode byte.
 */
package com.lanronia.h6160.adjust.v1;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.BleProtocol;

public class ColorUiModeV1 extends AbsColorUiMode {
    public ColorUiModeV1(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        ISubMode subMode = new SubModeColorV1();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // No caching here: each call builds a new fragment and sets its sku.
        AbsModeFragment colorFragment = new ColorFragmentV1();
        colorFragment.setSku(getSku());
        return colorFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini,
                R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_color_v1;
    }
}
