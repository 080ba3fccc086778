/*
 * Describes the DIY mode entry: sub-mode type 10, its icons, a sub-mode filled by loadLocal, and
 * one reused DIY page set up with the sku and DIY type.
 */
package com.lanronia.h6182.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6182.R;
import com.lanronia.h6182.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {

    private int diyType;
    private DiyFragment diyFragment;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
    }


    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy newDiy = new SubModeNewDiy();
        newDiy.loadLocal();
        return newDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The page object is reused across calls and replaced only when it is being removed or has
        // been detached.
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            boolean removing = diyFragment.isRemoving();
            boolean detached = diyFragment.isDetached();
            if (removing || detached) {
                diyFragment = new DiyFragment();
            }
        }

        // Each call fills a new bundle with the sku and DIY type through putDiyArguments.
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
        return 10;
    }


}
