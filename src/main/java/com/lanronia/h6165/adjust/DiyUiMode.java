/*
 * Diy entry of the mode bar. It reuses one DiyFragment across calls and hands it the sku and the
 * slot position given at construction.
 */
package com.lanronia.h6165.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6165.R;
import com.lanronia.h6165.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment diyFragment;
    /**
     * Fixed at construction and passed with the sku into the fragment's diy arguments.
     */
    private int position;

    public DiyUiMode(String sku, int position) {
        super(sku);
        this.position = position;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A cached fragment is replaced once it is being removed or is detached, so a fragment
        // leaving its screen is not handed out again.
        if (null == diyFragment) {
            diyFragment = new DiyFragment();
        } else {
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }
        // A fresh Bundle on each call, filled with the sku and the position.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), position);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_diy,
                R.mipmap.new_control_light_btb_mode_diy_press,
        };
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }

}
