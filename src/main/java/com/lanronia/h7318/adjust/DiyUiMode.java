/*
 * DIY entry for the mode screen, holding the diyType given at construction and one cached
 * DiyFragment. getSubMode loads the stored SubModeNewDiy, and getSubModeType returns 0x0a, which
 * is 10, the same as DiyFragment.getMode().
 */
package com.lanronia.h7318.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h7318.R;
import com.lanronia.h7318.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {

    private int diyType;
    private DiyFragment diyFragment;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy diyMode = new SubModeNewDiy();
        diyMode.loadLocal();
        return diyMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The cached fragment is reused unless it is being removed or is detached, in which case a
        // new one is made. Arguments with the sku and diyType are written into a fresh Bundle on
        // every call.
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyType);
        return diyFragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x0a;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_diy_mini,
                R.mipmap.new_control_light_btb_mode_diy_mini_press
        };
    }
}
