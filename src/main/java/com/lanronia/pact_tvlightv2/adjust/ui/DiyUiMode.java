/*
 * Adds the DIY mode to the mode bar, keeping one DiyFragment across calls. It passes that fragment
 * the sku and the diyType given at construction. Its type 0x0a equals DiyFragment's mode 10.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.SubModeNewDiy;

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

    /**
     * A new fragment is made only when none exists or the cached one is being removed or is
     * detached; otherwise the same instance is returned. Arguments are set again on every call
     * through a fresh Bundle.
     */
    @Override
    public AbsModeFragment getUiFragment() {
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else if (diyFragment.isRemoving() || diyFragment.isDetached()) {
            diyFragment = new DiyFragment();
        }
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyType);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }
    @Override
    public byte getSubModeType() {
        return (byte) 0x0a;
    }
}
