/*
 * The DIY tab entry. It loads the stored new-style DIY sub mode and hands out a DiyFragment set up
 * with the SKU and the mode index given at construction.
 */
package com.lanronia.h6159.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {

    /**
     * Mode index from the constructor, passed to every fragment as a DIY argument.
     */
    private int diyIndex;

    public DiyUiMode(String sku, int modeIndex) {
        super(sku);
        diyIndex = modeIndex;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    private DiyFragment diyFragment;

    @Override
    public AbsModeFragment getUiFragment() {
        // One fragment is reused across calls. It is replaced only when it has never been made, or
        // when the current one is being removed or is detached.
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else if (diyFragment.isRemoving() || diyFragment.isDetached()) {
            diyFragment = new DiyFragment();
        }
        Bundle bundle = new Bundle();
        // The arguments are written on every call, so a reused fragment is given the current SKU
        // and index again.
        diyFragment.putDiyArguments(bundle, getSku(), diyIndex);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }
}
