/*
 * Registers the DIY mode with its icons, type code and a locally restored SubModeNewDiy. It hands
 * out one DiyFragment and reuses it until that fragment is being removed or is detached.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment diyFragment;
    /**
     * Passed to the fragment together with the SKU on each getUiFragment call.
     */
    private int index;

    public DiyUiMode(String sku, int index) {
        super(sku);
        this.index=index;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeNewDiy=new SubModeNewDiy();
        subModeNewDiy.loadLocal();
        return subModeNewDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            // A fragment that is being removed or is detached is replaced rather than reused.
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }
        Bundle args = new Bundle();
        // putDiyArguments is called with the SKU and index on every call, including for a reused
        // fragment.
        diyFragment.putDiyArguments(args, getSku(), this.index);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini,R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }
}
