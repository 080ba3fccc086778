/*
 * Describes the mic mode for the mode bar. Its sub-mode type matches MicFragment.getMode.
 * getSubMode returns a new SubModeMic after loadLocal, and getUiFragment builds a new MicFragment
 * on every call.
 */
package com.lanronia.bulblightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.bulblightv2.R;
import com.lanronia.bulblightv2.ble.SubModeMic;

public class MicUiMode extends AbsMicUiMode {
    public MicUiMode(String sku) {
        super(sku);
    }

    @Override
    public byte getSubModeType() {
        return 5;
    }

    @Override
    public int[] modeIcons() {
        return new int[]
                {
                        R.mipmap.new_control_light_btb_mode_mic_mini, R.mipmap.new_control_light_btb_mode_mic_mini_press
                };
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMic subModeMic = new SubModeMic();
        subModeMic.loadLocal();
        return subModeMic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSku(getSku());
        // Each fragment gets new DJ, dynamic and soft handlers, so their brightness, beat and
        // color state start over with each new screen.
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }
}
