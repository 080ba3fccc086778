/*
 * DIY mode entry for the mode bar. It reports type 10, which is 0x0A, the DiyFragment mode. It
 * reuses one DiyFragment while that fragment is usable and loads the locally stored SubModeNewDiy.
 */
package com.lanronia.h6188.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6188.R;
import com.lanronia.h6188.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment fragment;
    private int diyType;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (fragment == null) {
            fragment = new DiyFragment();
        } else {
            // A fragment that is being removed or is already detached is replaced with a new one.
            // Otherwise the same instance is returned again.
            boolean removing = fragment.isRemoving();
            boolean detached = fragment.isDetached();
            if (removing || detached) {
                fragment = new DiyFragment();
            }
        }
        // A new Bundle is built on each call and filled by putDiyArguments with the SKU and the
        // DIY type given to the constructor.
        Bundle arguments = new Bundle();
        fragment.putDiyArguments(arguments, getSku(), diyType);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini,
                R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }
}
