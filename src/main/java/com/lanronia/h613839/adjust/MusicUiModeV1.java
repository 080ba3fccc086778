/*
 * V1 counterpart of MusicUiMode. It loads the stored SubModeMusicV1 and hands out a new
 * MusicFragmentV1 with sku and device on each call. It reports sub-mode type 14 with the same icon
 * pair.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h613839.R;
import com.lanronia.h613839.ble.SubModeMusicV1;

public class MusicUiModeV1 extends AbsMusicNoIcUiMode {
    public MusicUiModeV1(String sku, String deviceName) {
        super(sku);
        this.device = deviceName;
    }

    @Override
    public ISubMode getSubMode() {
        // Creates a fresh instance filled from local storage on each call, so V1 fields such as
        // the effect come from what was last stored.
        SubModeMusicV1 subMode = new SubModeMusicV1();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new MusicFragmentV1();
        fragment.setSkuAndDevice(getSku(), device);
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
        return 14;
    }

}
