/*
 * Phone-microphone music mode entry for the mode bar. It loads a locally saved SubModeMusic and
 * builds a MicFragment given the sku, device name and three mic modes. It also supplies two icons
 * and sub-mode type 14.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.stringlightv2.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    public MicUiMode(String sku, String deviceName) {
        super(sku);
        // The device name is kept in the inherited label field and handed to each fragment.
        this.label = deviceName;
    }

    @Override
    public ISubMode getSubMode() {
        // Reads the saved music sub-mode from local storage on each call.
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is made per call and is given the same three mic modes each time.
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), label);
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
        return (byte) 14;
    }
}
