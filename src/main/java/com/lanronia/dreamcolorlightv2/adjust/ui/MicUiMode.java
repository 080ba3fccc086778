/*
 * Describes the mic music mode, type 0x11, backed by SubModeMusic. It labels itself with the
 * device name and builds a MicFragment set up with the sku, that label and three mic effect modes.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.dreamcolorlightv2.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String deviceName) {
        super(sku);
        // label is an inherited field; getUiFragment later hands it to the fragment as the device.
        this.label = deviceName;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press
        };
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Each call builds a new fragment and gives it the modes in the order MicDj, MicDynamic,
        // MicSoft.
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        micFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return micFragment;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic musicType = new SubModeMusic();
        // Each call returns a new SubModeMusic populated by loadLocal.
        musicType.loadLocal();
        return musicType;
    }

    @Override
    public byte getSubModeType() {
        return 0x11;
    }

}
