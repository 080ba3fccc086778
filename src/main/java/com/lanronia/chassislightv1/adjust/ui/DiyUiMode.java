/*
 * Registers the DIY mode for one DIY index. It supplies a locally loaded SubModeNewDiy with type
 * 10, matching DiyFragment.getMode. It keeps a single DiyFragment and reuses it across calls until
 * that fragment is being removed or is detached.
 */
package com.lanronia.chassislightv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    /**
     * Cached fragment, replaced in getUiFragment once it is removing or detached.
     */
    private DiyFragment diyFragment;
    /**
     * Set once in the constructor and written into the fragment's arguments on every getUiFragment
     * call.
     */
    private int diyIndex;

    public DiyUiMode(String sku, int diyIndex) {
        super(sku);
        this.diyIndex = diyIndex;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy netSubMode = new SubModeNewDiy();
        netSubMode.loadLocal();
        return netSubMode;
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            // A fragment that is being removed or is already detached is not reused; a new one
            // takes its place.
            boolean isRemoving = diyFragment.isRemoving();
            boolean isDetached = diyFragment.isDetached();
            if (isRemoving || isDetached) {
                diyFragment = new DiyFragment();
            }
        }
        // A fresh Bundle is built on each call and filled with the sku and DIY index through
        // putDiyArguments, even when the fragment is reused.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyIndex);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

}
