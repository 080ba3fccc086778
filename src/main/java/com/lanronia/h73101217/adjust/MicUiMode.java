/*
 * Describes the microphone entry of the mode selector. It supplies the sub-mode object used for
 * commands, the fragment shown for it, its two icons (normal and pressed) and its type code 5.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.h73101217.R;
import com.lanronia.h73101217.ble.BleProtocol;

public class MicUiMode extends AbsMicUiMode {


    public MicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMic subMode = new SubModeMic();
        // loadLocal has an empty body in SubModeMic, so this call leaves the object unchanged.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment micFragment = new MicFragment();
        micFragment.setSku(getSku());
        // MicDynamic and MicSoft each post a MicController, with true and false respectively, when
        // their update is called with true.
        micFragment.setMicModes(new MicDynamic(), new MicSoft());
        return micFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_mic_mini,
                R.mipmap.new_control_light_btb_mode_mic_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_mic;
    }
}
