/*
 * Registers the DIY mode (type 10) for one sku and one DIY index. getSubMode loads a SubModeNewDiy
 * from local storage. getUiFragment returns a cached DiyFragment and makes a new one only when
 * none exists yet, or when the cached one is being removed or is detached.
 */
package com.lanronia.barelightv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.SubModeNewDiy;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;

public class DiyUiMode extends AbsDiyUiMode {
    /**
     * Kept across getUiFragment calls so the same instance is returned while it is neither being
     * removed nor detached.
     */
    private DiyFragment diyFragment;
    private int diyIndex;

    public DiyUiMode(String sku, int diyIndex) {
        super(sku);
        this.diyIndex = diyIndex;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }
        // A new Bundle is built and passed with the sku and diyIndex on every call, for a reused
        // fragment as well as a new one.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyIndex);
        return diyFragment;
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
        return 10;
    }
}
