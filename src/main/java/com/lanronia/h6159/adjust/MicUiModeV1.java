/*
 * The tab entry for the phone-microphone form of the newer music mode. It loads the stored
 * SubModeMusicV1 and builds the same MicFragment as MicUiMode, with the DJ, dynamic and soft mic
 * modes. It differs only in that sub mode class and in the type it reports.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6159.ble.SubModeMusicV1;

public class MicUiModeV1 extends AbsMicByPhoneUiMode {

    public MicUiModeV1(String sku, String deviceSubType) {
        super(sku);
        // The device subtype is stored as the base class label and later passed to the fragment
        // alongside the SKU.
        this.label = deviceSubType;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV1 subMode = new SubModeMusicV1();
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
        // Differs from MicUiMode, which reports 3 and loads SubModeMusic.
        return 0xE;
    }
}
