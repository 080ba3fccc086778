/*
 * Music mode entry for the mode bar. It reports sub-mode type 3 and builds a MicFragment with this
 * SKU, the label and three mic styles. It uses the icons from the base library and loads the
 * locally stored SubModeMusic.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6188.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    public MicUiMode(String sku, String label) {
        super(sku);
        // label is an inherited field. getUiFragment passes it to the fragment as the device
        // argument of setSkuAndDevice.
        this.label = label;
    }

    @Override
    public byte getSubModeType() {
        return 3;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        // A new fragment and new mic style objects are created on every call.
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // These icons come from base2light's R, which is imported here, not from this module's R.
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic modeMusic = new SubModeMusic();
        modeMusic.loadLocal();
        return modeMusic;
    }
}
