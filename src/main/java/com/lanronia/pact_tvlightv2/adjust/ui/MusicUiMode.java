/*
 * Adds the music mode to the mode bar; ModeUi uses it in slot 1 when the microphone is not on the
 * phone. It loads the local SubModeMusic and builds a MusicFragment given the sku and the device
 * id held in label. Its type 0x0c equals MusicFragment's mode 12.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {

    public MusicUiMode(String sku, String deviceId) {
        super(sku);
        label = deviceId;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.loadLocal();
        return subMode;
    }

    /**
     * A new fragment is built on every call.
     */
    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment absModeFragment = new MusicFragment();
        absModeFragment.setSkuAndDevice(getSku(), label);
        return absModeFragment;
    }



    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press};
    }


    @Override
    public byte getSubModeType() {
        return (byte) 0x0c;
    }
}
