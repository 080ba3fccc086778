/*
 * Registers the DIY mode (type 10, matching DiyFragment.getMode): it loads the saved SubModeNewDiy
 * from local storage, supplies icons and hands out one DiyFragment kept across calls.
 */
package com.lanronia.tablelampv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.tablelampv1.R;
import com.lanronia.tablelampv1.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    /**
     * Passed into the fragment's DIY arguments; getSubModeType still returns the fixed 10.
     */
    private int subModeType;
    private DiyFragment diyFragment;

    public DiyUiMode(String sku, int subModeType) {
        super(sku);
        this.subModeType = subModeType;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeDiy = new SubModeNewDiy();
        subModeDiy.loadLocal();
        return subModeDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Reuses the held fragment unless it is null, being removed or detached, in which case a
        // new one is made before the arguments are set.
        if (null == diyFragment) {
            diyFragment = new DiyFragment();
        } else {
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }

        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), subModeType);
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
