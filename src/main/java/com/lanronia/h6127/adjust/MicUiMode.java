/*
 * Music-mode entry that ModeUi picks for models other than "H6107" when isMicModeByPhone is true.
 * It supplies a SubModeMusic filled by loadLocal and, on each request, a new MicFragment set up
 * with the SKU, the device label and three mic modes, plus icons and sub-mode type 1.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.SubModeMusic;
import com.solritor.base2app.infra.LogInfra;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String device) {
        super(sku);
        // The device string is kept in label and handed to the fragment as its device.
        this.label = device;
    }


    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "MicUiMode sku device：" + this.getSku() + label);
        }
        // A new fragment is built on every call, unlike DiyUiMode, which reuses its fragment.
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        micFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return micFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Same type value as MusicUiMode; both are backed by SubModeMusic.
        return (byte) 1;
    }

}
