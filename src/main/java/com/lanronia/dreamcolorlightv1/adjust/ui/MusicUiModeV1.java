/*
 * Music mode entry for the SubModeMusicV1 format. It keeps the sku and device, loads the saved
 * SubModeMusicV1 from local storage, and builds a MusicFragmentV1 for the screen.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.SubModeMusicV1;
import com.solritor.base2app.infra.LogInfra;

public class MusicUiModeV1 extends AbsMusicNoIcUiMode {
    public MusicUiModeV1(String sku,String device) {
        super(sku);
        // Stored so that each fragment built by getUiFragment receives the device along with the
        // sku.
        this.device = device;
        if (LogInfra.openLog()){
            LogInfra.Log.i("MicFragment","MusicUiModeV1 device:"+device);
        }
    }

    @Override
    public ISubMode getSubMode() {
        // Each call creates a new instance and loads it from local storage.
        SubModeMusicV1 musicMode = new SubModeMusicV1();
        musicMode.loadLocal();
        return musicMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (LogInfra.openLog()){
            LogInfra.Log.i("MicFragment","MusicUiModeV1 getUiFragment device:"+device);
        }
        // Each call builds a new fragment; no instance is cached.
        AbsModeFragment fragment = new MusicFragmentV1();
        fragment.setSkuAndDevice(getSku(),device);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Matches MusicFragmentV1.getMode.
        return 19;
    }
}
