/*
 * Plugs the DIY mode into the mode bar for one DIY type, returning a freshly loaded SubModeNewDiy
 * and a DiyFragment that is kept across calls.
 */
package com.lanronia.h6119.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    /**
     * Fixed at construction and handed to the fragment on every getUiFragment call; ModeUi passes
     * 0.
     */
    private int diyType;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
    }

    /**
     * Cached fragment, null until the first getUiFragment call.
     */
    private DiyFragment diyFragment;

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Reuse the fragment unless it is being removed or already detached
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            // Either flag forces a new DiyFragment; otherwise the same object is returned on every
            // call.
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }
        Bundle arguments = new Bundle();
        // The arguments are rebuilt on each call from the current sku and diyType.
        diyFragment.putDiyArguments(arguments, getSku(), diyType);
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
