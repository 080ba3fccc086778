/*
 * UI-mode entry for music sub-mode type 19. getSubMode returns a SubModeMusicV2 filled by
 * loadLocal. getUiFragment builds a new MusicFragmentV2 on each call, tagged with the sku and
 * device.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.ble.SubModeMusicV2;

public class MusicUiModeV2 extends AbsMusicNoIcUiMode {
    public MusicUiModeV2(String sku, String device) {
        super(sku);
        // Stored in an inherited field and passed to every fragment built by getUiFragment.
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV2 musicSubMode = new SubModeMusicV2();
        musicSubMode.loadLocal();
        return musicSubMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Built fresh on each call, with no reuse.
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
        // Must equal MusicFragmentV2.getMode, which also returns 19.
        return 19;
    }
}
