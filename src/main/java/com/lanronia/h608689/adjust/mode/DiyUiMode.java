/*
 * DIY tab of the mode bar: it supplies a DIY sub-mode restored from local storage, the DIY page
 * fragment, the tab's normal and pressed icons, and the DIY sub-mode type.
 */
package com.lanronia.h608689.adjust.mode;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h608689.R;

class DiyUiMode extends AbsDiyUiMode {

    private DiyFragment fragment;
    private int modeIndex;

    public DiyUiMode(String sku, int modeIndex) {
        super(sku);
        this.modeIndex = modeIndex;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // One fragment is kept and reused; a new one replaces it when it is null, being removed or
        // detached, so a dead fragment is not handed back.
        if (fragment == null) {
            fragment = new DiyFragment();
        } else if (fragment.isRemoving() || fragment.isDetached()) {
            fragment = new DiyFragment();
        }
        // A fresh Bundle is built on every call and filled with the sku and the mode index given
        // at construction.
        Bundle args = new Bundle();
        fragment.putDiyArguments(args, getSku(), modeIndex);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_diy_mini,
                R.mipmap.new_control_light_btb_mode_diy_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return SubModeType.sub_mode_new_diy;
    }
}
