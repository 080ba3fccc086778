/*
 * DIY entry of the mode bar for one SKU and DIY type. It keeps one DiyFragment and makes a new one
 * only when none exists yet or the old one is being removed or is detached. It passes the SKU and
 * type as fragment arguments and returns a SubModeNewDiy loaded from local storage, with sub-mode
 * type 10.
 */
package com.lanronia.h613839.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h613839.R;
import com.lanronia.h613839.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private int diyType;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
    }

    private DiyFragment diyFragment;

    @Override
    public AbsModeFragment getUiFragment() {
        if (null == diyFragment) {
            diyFragment = new DiyFragment();
        }else{
            boolean useSafe = diyFragment.isRemoving() || diyFragment.isDetached();
            if (useSafe){
                diyFragment = new DiyFragment();
            }
        }
        // A new Bundle is built on every call and handed to putDiyArguments together with the SKU
        // and diyType.
        Bundle args = new Bundle();
        diyFragment.putDiyArguments(args,getSku(),diyType);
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

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }
}
