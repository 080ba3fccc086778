/*
 * Describes the mic mode tab. It loads the stored SubModeMic, builds a MicFragment for this sku
 * with the three mic effects, and supplies the icons. Its type 5 matches MicFragment.getMode.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.h6001.R;
import com.lanronia.h6001.ble.SubModeMic;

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
        MicFragment mic = new MicFragment();
        mic.setSku(getSku());
        // Passed in the order DJ, dynamic, soft; each new fragment gets new instances, so
        // brightness and color state start over.
        mic.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return mic;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_mic,
                R.mipmap.new_control_light_btb_mode_mic_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 5;
    }
}
