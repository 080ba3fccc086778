/*
 * Mode-bar entry used when the microphone is taken from the phone. It supplies a locally loaded
 * SubModeMusic, a MicFragment given the sku, label and three mic modes, the music icons, and
 * sub-mode type 0x0F, the same type MusicUiMode reports.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.homelightv1.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    public MicUiMode(String sku, String label) {
        super(sku);
        this.label = label;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment modeFragment = new MicFragment();
        modeFragment.setSkuAndDevice(getSku(), label);
        modeFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return modeFragment;
    }

    @Override
    public int[] modeIcons() {
        int[] ints = new int[2];
        // R here is the base library's resource class, so these icons come from that library
        // rather than this module.
        ints[0] = R.mipmap.new_control_light_btb_mode_music_mini;
        ints[1] = R.mipmap.new_control_light_btb_mode_music_mini_press;
        return ints;
    }

    @Override
    public byte getSubModeType() {
        return 0x0F;
    }
}
