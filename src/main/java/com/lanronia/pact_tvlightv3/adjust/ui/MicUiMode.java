/*
 * Registers the phone-microphone mode. It supplies a SubModeMusic restored from local storage, the
 * music icons, and a new MicFragment for each request that carries the SKU, the device label and
 * three mic effect modes.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String sku, String device) {
        super(sku);
        // The device string becomes the label later handed to each fragment.
        this.label = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic music = new SubModeMusic();
        music.loadLocal();
        return music;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Shares its type code with MusicUiMode.
        return 0x0c;
    }
}
