/*
 * Registers the DIY mode, with a diyType fixed at construction. getSubMode returns a new
 * SubModeNewDiy after loadLocal. getUiFragment hands out one DiyFragment that is kept across
 * calls, with its arguments refreshed each time.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    private int diyType;
    private DiyFragment diyFragment;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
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
            // A fragment that is being removed or is detached is replaced by a new one instead of
            // being reused.
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }
        // A new Bundle is made on each call and filled with the sku and diyType by
        // putDiyArguments.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyType);
        return diyFragment;
    }


    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press,};
    }

    @Override
    public byte getSubModeType() {
        return 0x0a;
    }
}
