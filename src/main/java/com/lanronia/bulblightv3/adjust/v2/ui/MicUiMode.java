/*
 * Describes the mic mode entry. Its sub-mode is a SubModeMic after loadLocal, and each
 * getUiFragment call builds a new MicFragment with the sku and new MicDj, MicDynamic and MicSoft
 * instances, so their brightness and color state starts over.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.SubModeMic;

public class MicUiMode extends AbsMicUiMode {
    public MicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMic subMode = new SubModeMic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSku(getSku());
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_mic, R.mipmap.new_control_light_btb_mode_mic_press};
    }

    @Override
    public byte getSubModeType() {
        // The same byte as MicFragment.getMode.
        return 0x05;
    }
}
