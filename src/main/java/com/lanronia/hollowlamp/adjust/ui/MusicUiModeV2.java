/*
 * Mode entry for the V2 music sub-mode (type 15, matching `MusicFragmentV2.getMode`). It supplies
 * the locally stored `SubModeMusicV2`, a fresh `MusicFragmentV2` and the two icons.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.ble.SubModeMusicV2;

public class MusicUiModeV2 extends AbsMusicNoIcUiMode {

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV2 subMode = new SubModeMusicV2();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Creates a new fragment per call and passes it `getSku()` and the inherited `device`
        // field, which this class never assigns itself.
        AbsModeFragment fragment = new MusicFragmentV2();
        fragment.setSkuAndDevice(getSku(), device);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 15;
    }

    protected MusicUiModeV2() {
        // The only constructor passes null as the SKU to the base class.
        super(null);
    }
}
