/*
 * Mic entry of the mode bar. It supplies the locally stored mic sub-mode, a new MicFragment bound
 * to the SKU, normal and pressed icons, and sub-mode type 5.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMicUiMode;
import com.lanronia.h6185.R;
import com.lanronia.h6185.ble.SubModeMic;

public class MicUiMode extends AbsMicUiMode {
    public MicUiMode(String sku) {
        super(sku);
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
        // The dynamic and soft mic modes post a MicController built with true and false
        // respectively.
        fragment.setMicModes(new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_mic_mini, R
                .mipmap.new_control_light_btb_mode_mic_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 5;
    }
}
