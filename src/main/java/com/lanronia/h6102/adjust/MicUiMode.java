/*
 * Mic-by-phone entry of the mode bar, with sub-mode type 1. It supplies the saved music sub-mode
 * and the music icons, and builds a MicFragment wired with three mic effect objects.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6102.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    public MicUiMode(String device_sku, String device) {
        super(device_sku);
        // label holds the device argument and is later handed to the fragment along with the sku.
        label = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        // Each call returns a new SubModeMusic loaded from local storage, so callers see the last
        // saved state.
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        MicDj micDj = new MicDj();
        MicDynamic micDynamic = new MicDynamic();
        MicSoft micSoft = new MicSoft();
        micFragment.setMicModes(micDj, micDynamic, micSoft);
        return micFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Same type 1 as MusicUiMode, so either choice for the first mode slot uses the music
        // sub-mode.
        return 1;
    }
}
