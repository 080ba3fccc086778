/*
 * Supplies the left mic mode: a SubModeMic loaded from local storage, a MicFragment wired with a
 * MicDynamic and a MicSoft, two icon states and sub mode type 0x05.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.h700123.R;

public class MicUiMode extends AbsMicUiMode {
    public MicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMic subMode = new SubModeMic();
        // The returned sub mode starts from what loadLocal reads rather than from constructor
        // defaults.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment uiFragment = new MicFragment();
        uiFragment.setSku(getSku());
        // Each fragment gets its own new pair of mic modes.
        uiFragment.setMicModes(new MicDynamic(),new MicSoft());
        return uiFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_mic,
                R.mipmap.new_control_light_btb_mode_mic_press};
    }

    @Override
    public byte getSubModeType() {
        return 0x05;
    }
}
