/*
 * Registers the phone-microphone music mode for a sku and label. getSubMode returns a new
 * SubModeMusic after loadLocal. getUiFragment builds a new MicFragment on each call, passing the
 * sku, the label and three mic styles.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.SubModeMusic;
import com.solritor.base2app.infra.LogInfra;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String label) {
        super(sku);
        // Stored in the inherited label field, which getUiFragment passes to the fragment as its
        // device.
        this.label = label;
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
            LogInfra.Log.i("MicFragment", "MicUiMode sku device\uff1a" + getSku() + label);
        }
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        // The order is MicDj, MicDynamic, MicSoft.
        micFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return micFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press,};
    }

    @Override
    public byte getSubModeType() {
        return 0x11;
    }
}
