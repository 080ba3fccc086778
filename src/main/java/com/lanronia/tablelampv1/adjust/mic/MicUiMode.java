/*
 * Sets up the phone-microphone music mode for the lamp: it supplies the sub-mode, the settings
 * fragment, the icons and the sub-mode type. The sub-mode is read fresh from local storage each
 * time it is requested. The fragment gets the SKU and device plus the three mic styles.
 */
package com.lanronia.tablelampv1.adjust.mic;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.tablelampv1.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
    private final String device;

    public MicUiMode(String sku,String device) {
        super(sku);
        this.device = device;
    }

    /**
     * Each call builds a new SubModeMusic and loads its saved values, so callers never share one
     * instance.
     */
    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), device);
        // Offers three mic styles: DJ, dynamic and soft.
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Normal and pressed icons, in that order.
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 15;
    }
}
