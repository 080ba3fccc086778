/*
 * Registers the phone-microphone mode with type 12, the same value MusicUiMode returns. getSubMode
 * loads a SubModeMusic from local storage. getUiFragment builds a new MicFragment on each call and
 * gives it the sku, the label and three mic modes.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.ble.SubModeMusic;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String label) {
        super(sku);
        // The label given here is passed to each fragment that getUiFragment builds.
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
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        // New MicDj, MicDynamic and MicSoft instances are made for each fragment, so no fragment
        // shares mode objects with another.
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 12;
    }
}
