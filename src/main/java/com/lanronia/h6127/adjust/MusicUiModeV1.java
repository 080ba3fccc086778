/*
 * Plugs the no-IC music mode into the mode picker: it restores the last music sub mode from local
 * storage, builds a MusicFragmentV1 tied to the sku and device, and reports the mini icon pair and
 * the type byte 0x03, which Mode.parseSubMode maps back to SubModeMusicV1.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.BleProtocol;
import com.lanronia.h6127.ble.SubModeMusicV1;

public class MusicUiModeV1 extends AbsMusicNoIcUiMode {
    public MusicUiModeV1(String sku, String device) {
        super(sku);
        this.device = device;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV1 subMode = new SubModeMusicV1();
        // Filling from storage makes the mode start from the last stored music values.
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
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_music_no_ic;
    }
}
