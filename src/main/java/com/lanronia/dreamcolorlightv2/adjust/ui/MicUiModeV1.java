/*
 * Mic music mode that matches MicUiMode in its label, icons and fragment set-up, but is backed by
 * SubModeMusicV1 and reports type 0x13.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.dreamcolorlightv2.ble.SubModeMusicV1;

public class MicUiModeV1 extends AbsMicByPhoneUiMode {

    public MicUiModeV1(String sku, String deviceName) {
        super(sku);
        // label is an inherited field and becomes the device passed to the fragment.
        this.label = deviceName;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music_mini
                ,R.mipmap.new_control_light_btb_mode_music_mini_press
        };
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Each call builds a new MicFragment with the three effect modes in the order MicDj,
        // MicDynamic, MicSoft.
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        micFragment.setMicModes(new MicDj(),new MicDynamic(), new MicSoft());
        return micFragment;
    }
    @Override
    public ISubMode getSubMode() {
        SubModeMusicV1 musicType = new SubModeMusicV1();
        // Each call returns a new SubModeMusicV1 filled by loadLocal.
        musicType.loadLocal();
        return musicType;
    }

    @Override
    public byte getSubModeType() {
        return 0x13;
    }

}
