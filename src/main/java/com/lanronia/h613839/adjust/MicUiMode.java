/*
 * Music mode entry for the mic-by-phone case: it supplies the locally stored music sub-mode, a
 * MicFragment set up with sku, device and three mic modes, the normal and pressed icon pair, and
 * sub-mode type 3.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h613839.R;
import com.lanronia.h613839.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    private final String device;

    public MicUiMode(String sku, String deviceName) {
        super(sku);
        this.device = deviceName;
    }

    @Override
    public ISubMode getSubMode() {
        // Builds a new sub-mode on each call and fills it from local storage, so callers never
        // share one instance.
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), device);
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 3;
    }

}
