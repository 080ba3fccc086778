/*
 * Provides the music mode entry: a SubModeMusic loaded from local storage, a new MusicFragment per
 * call carrying the sku and the constructor's label, sub-mode type 0x0f matching
 * MusicFragment.getMode, and the music icons in normal and pressed state.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {

    public MusicUiMode(String sku, String label) {
        super(sku);
        // label is an inherited field; getUiFragment passes it on with the sku.
        this.label = label;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeColor = new SubModeMusic();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MusicFragment fragment = new MusicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x0f;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }
}
