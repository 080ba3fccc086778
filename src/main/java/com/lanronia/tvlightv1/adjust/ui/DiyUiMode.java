/*
 * Supplies the DIY mode, type 10, for the mode bar. It keeps one DiyFragment across calls and
 * replaces it only when that fragment is being removed or is detached. Every call re-applies the
 * SKU and the construction-time index through putDiyArguments.
 */
package com.lanronia.tvlightv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.tvlightv1.R;
import com.lanronia.tvlightv1.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    /**
     * Set once by the constructor and passed to the fragment on every getUiFragment call.
     */
    private int index;

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    private DiyFragment diyFragment;

    public DiyUiMode(String sku, int index) {
        super(sku);
        this.index = index;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A fragment that is leaving its host is not reused; a new one is created in its place.
        if (diyFragment == null) diyFragment = new DiyFragment();
        else {
            boolean isRemoving = diyFragment.isRemoving();
            boolean isDetached = diyFragment.isDetached();
            if (isRemoving || isDetached) {
                diyFragment = new DiyFragment();
            }
        }
        // A new Bundle is built on every call, even when the fragment itself is reused.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), index);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini,
                R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }
}
