/*
 * The tab entry for the phone-microphone form of the older music mode. It loads the stored
 * SubModeMusic and builds a MicFragment for the SKU and the device label. That fragment is given
 * the DJ, dynamic and soft mic modes.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6159.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {


    public MicUiMode(String sku, String deviceSubType) {
        super(sku);
        // The device subtype is stored as the base class label and later passed to the fragment
        // alongside the SKU.
        this.label = deviceSubType;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Each call builds a new fragment with a new set of the three mic modes.
        MicFragment musicFragment = new MicFragment();
        musicFragment.setSkuAndDevice(getSku(), label);
        musicFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return musicFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Differs from MicUiModeV1, which reports 0xE and loads SubModeMusicV1.
        return 3;
    }
}
