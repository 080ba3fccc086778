/*
 * DIY-mode entry for the mode bar. getSubMode builds a fresh SubModeNewDiy and calls loadLocal on
 * it. getUiFragment reuses one DiyFragment and passes the sku and the diyMode chosen at
 * construction on every call. Sub-mode type 10 matches DiyFragment.getMode.
 */
package com.lanronia.h6104.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6104.R;
import com.lanronia.h6104.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment diyFragment;
    private int diyMode;

    public DiyUiMode(String sku, int diyMode) {
        super(sku);
        this.diyMode = diyMode;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
        subModeNewDiy.loadLocal();
        return subModeNewDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The same fragment is returned across calls. It is replaced only when it is being removed
        // or is detached, so a fragment on its way out is not handed back.
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            boolean isRemoving = diyFragment.isRemoving();
            boolean isDetached = diyFragment.isDetached();
            if (isRemoving || isDetached) {
                diyFragment = new DiyFragment();
            }
        }
        // A new Bundle is built on every call, including when the existing fragment is reused.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyMode);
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
