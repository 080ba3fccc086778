/*
 * Registers the music mode with its icons and type code and a SubModeMusic restored from local
 * storage. It creates a new MusicFragment for each request, carrying the SKU and the device label.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {


    public MusicUiMode(String sku, String device) {
        super(sku);
        // Kept as the label passed to each new fragment.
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
        AbsModeFragment fragment = new MusicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Shared with MicUiMode; both modes build on SubModeMusic.
        return 0x0c;
    }
}
