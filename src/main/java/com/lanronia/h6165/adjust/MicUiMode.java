/*
 * Mic entry of the mode bar. It loads the stored mic sub mode and builds a new mic page on each
 * call, wired with the dynamic and soft mic modes.
 */
package com.lanronia.h6165.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.h6165.R;
import com.lanronia.h6165.ble.SubModeMic;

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
        // Dynamic first, soft second; the two differ only in the flag they give MicController.
        fragment.setMicModes(new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_mic,
                R.mipmap.new_control_light_btb_mode_mic_press,
        };
    }

    @Override
    public byte getSubModeType() {
        // Same value as MicFragment.getMode.
        return 5;
    }

}
