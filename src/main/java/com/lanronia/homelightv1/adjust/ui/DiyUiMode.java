/*
 * DIY mode entry for the mode bar, pairing a locally loaded SubModeNewDiy with a DiyFragment and
 * sub-mode type 0x0A. It caches its fragment, and on each request it hands the fragment the sku
 * and the type given to the constructor.
 */
package com.lanronia.homelightv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.homelightv1.R;
import com.lanronia.homelightv1.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {

    private DiyFragment diyFragment;
    private int type;

    public DiyUiMode(String sku, int type) {
        super(sku);
        this.type = type;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The cached fragment is reused unless it is being removed or is detached, in which case a
        // new one replaces it.
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }
        // A new Bundle is built on every call and filled with the sku and type through
        // putDiyArguments.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), type);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        int[] ints = new int[2];
        ints[0] = R.mipmap.new_control_light_btb_mode_diy_mini;
        ints[1] = R.mipmap.new_control_light_btb_mode_diy_mini_press;
        return ints;
    }

    @Override
    public byte getSubModeType() {
        return 0x0A;
    }

}
