/*
 * Registers the microphone mode. It supplies a locally loaded SubModeMic with type 0x05, matching
 * MicFragment.getMode, and builds a MicFragment wired to both mic styles.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.SubModeMic;

public class MicUiMode extends AbsMicUiMode {

    public MicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMic subMicMode = new SubModeMic();
        subMicMode.loadLocal();
        return subMicMode;
    }

    @Override
    public byte getSubModeType() {
        return 0x05;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is made on every call and given this mode's sku.
        MicFragment fragment = new MicFragment();
        fragment.setSku(getSku());
        // MicDynamic is passed first and MicSoft second; each one decides which event a music
        // update produces.
        fragment.setMicModes(new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_mic_mini, R.mipmap.new_control_light_btb_mode_mic_mini_press};
    }

}
