/*
 * Describes the music entry chosen when isMicModeByPhone holds. It uses sub-mode type 3, music
 * icons from the shared resources, a sub-mode filled by loadLocal, and a page given three mic
 * modes.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6182.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String device) {
        super(sku);
        // The device is kept in label and later passed to the page together with the sku.
        this.label = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        // Each new page gets new MicDj, MicDynamic and MicSoft objects.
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
        return 3;
    }

}
