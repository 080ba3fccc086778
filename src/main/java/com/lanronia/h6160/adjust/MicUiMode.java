/*
 * Mode-bar entry of type 3 for music picked up by the phone microphone. getSubMode returns a
 * SubModeMusic restored from local storage. Every getUiFragment call builds a new MicFragment with
 * the sku, the label and one each of MicDj, MicDynamic and MicSoft.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6160.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    public MicUiMode(String sku, String devName) {
        super(sku);
        // ModeUi passes its deviceSubType as devName, so that value becomes the label handed to
        // the fragment.
        this.label = devName;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic music = new SubModeMusic();
        music.loadLocal();
        return music;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        micFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return micFragment;
    }


    @Override
    public byte getSubModeType() {
        return 3;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }
}
