/*
 * Describes the color mode entry for a sku: sub mode type 2, its icons, a sub mode loaded from
 * local storage, and a ColorFragment built with arguments from the IArguments source.
 */
package com.lanronia.h6127.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    /**
     * May be null; the fragment then gets a null bundle, which ColorFragment reads as no color
     * temperature support.
     */
    private IArguments arguments;

    public ColorUiMode(String sku, IArguments arguments) {
        super(sku);
        this.arguments = arguments;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        // Each call builds a new instance and loads its values from local storage.
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment absModeFragment = new ColorFragment();
        Bundle bundle = null;
        if (null != arguments) {
            bundle = this.arguments.arguments(getSubModeType());
        }
        absModeFragment.setSkuArguments(bundle, getSku());
        return absModeFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press,};
    }
    @Override
    public byte getSubModeType() {
        return 2;
    }
}
