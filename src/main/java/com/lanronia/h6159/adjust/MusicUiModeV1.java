/*
 * Music mode entry for the V1 screen, which has no IC option. It pairs the locally stored
 * SubModeMusicV1 with a new MusicFragmentV1 bound to the sku and device.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.SubModeMusicV1;

public class MusicUiModeV1 extends AbsMusicNoIcUiMode {

    public MusicUiModeV1(String sku, String device) {
        super(sku);
        this.device = device;

    }
    @Override
    public byte getSubModeType() {
        // Same value that MusicFragmentV1.getMode returns.
        return 14;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press
        };
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV1 subMode = new SubModeMusicV1();
        // State comes from local storage, not from the device.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is built on every call, each with the current sku and the device given to
        // the constructor.
        AbsModeFragment frag = new MusicFragmentV1();
        frag.setSkuAndDevice(getSku(), device);
        return frag;
    }
}
