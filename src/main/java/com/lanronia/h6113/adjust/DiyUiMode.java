/*
 * Describes the DIY mode slot: sub mode type 10, a SubModeNewDiy filled by loadLocal, and one
 * DiyFragment reused across calls.
 */
package com.lanronia.h6113.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6113.R;
import com.lanronia.h6113.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private int position;
    private DiyFragment diyFragment;
    public DiyUiMode(String sku,int position) {
        super(sku);
        this.position = position;
    }

    @Override
    public ISubMode getSubMode() {
        final SubModeNewDiy subModeDiy = new SubModeNewDiy();
        subModeDiy.loadLocal();
        return subModeDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The cached fragment is replaced when it is absent, being removed or detached, so a
        // fragment leaving its host is not handed out again.
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        }else if (diyFragment.isRemoving()||diyFragment.isDetached()){
            diyFragment = new DiyFragment();
        }
        // Arguments are rewritten on each call with the sku and the slot position given at
        // construction.
        Bundle bd = new Bundle();
        diyFragment.putDiyArguments(bd,getSku(),position);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_diy,
                R.mipmap.new_control_light_btb_mode_diy_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }

}
