/*
 * Provides the microphone music mode. Each getUiFragment call builds a new MicFragment with the
 * sku, the label given to the constructor and three mic effect presets; getSubMode returns a
 * SubModeMusic loaded from local storage.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.straightfloorlamp.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String label) {
        super(sku);
        // label is an inherited field; getUiFragment passes it on to the fragment.
        this.label = label;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeColor = new SubModeMusic();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        // Presets are passed in the order DJ, dynamic, soft.
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        // Same sub-mode type as MusicUiMode.
        return 0x0f;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

}
