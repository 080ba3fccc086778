/*
 * Describes the DIY mode for the mode bar and supplies its fragment. One DiyFragment is reused
 * across calls until it is being removed or is detached. On every getUiFragment call, the mode
 * value given to the constructor is passed with the sku into the fragment's DIY arguments.
 */
package com.lanronia.bulblightv2.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.bulblightv2.R;
import com.lanronia.bulblightv2.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment fragment;
    private int mode;

    public DiyUiMode(String sku, int mode) {
        super(sku);
        this.mode = mode;
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
        subModeNewDiy.loadLocal();
        return subModeNewDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A fragment that is being removed or is detached is replaced with a new one; otherwise
        // the cached one is returned again.
        if (null == fragment) {
            fragment = new DiyFragment();
        } else if (fragment.isRemoving() || fragment.isDetached()) {
            fragment = new DiyFragment();
        }
        // A new Bundle is filled on each call, even when the fragment is reused.
        Bundle fragmentArguments = new Bundle();
        fragment.putDiyArguments(fragmentArguments, getSku(), mode);
        return fragment;
    }
}
