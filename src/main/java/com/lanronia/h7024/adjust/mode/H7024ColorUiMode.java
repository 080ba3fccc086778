/*
 * Color entry of the mode bar: supplies the mode icons, a blank H7024SubModeColor, and a
 * ColorFragment configured with the arguments for sub mode type 0x0b. That type matches the first
 * byte H7024SubModeColor writes and the type that Mode.parseSubMode maps back to a color sub mode.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h7024.R;

public class H7024ColorUiMode extends AbsColorUiMode {
    private IArguments argumentsProvider;

    H7024ColorUiMode(IArguments argumentsProvider, String sku) {
        super(sku);
        this.argumentsProvider = argumentsProvider;
    }
    @Override
    public ISubMode getSubMode() {
        return new H7024SubModeColor();
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color, R.mipmap.new_control_light_btb_mode_color_press};
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment modeFragment = new ColorFragment();
        // With no provider the fragment gets null arguments, so its bulb count is not set from
        // them.
        modeFragment.setSkuArguments(argumentsProvider != null ? argumentsProvider.arguments(getSubModeType()) : null, getSku());
        return modeFragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x0b;
    }
}
