/*
 * Supplies the DIY mode entry: a SubModeNewDiy filled by loadLocal, a DiyFragment that is reused
 * while still attached, its icons and sub-mode type 10.
 */
package com.lanronia.h6127.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment diyFragment;

    /**
     * Handed to the fragment together with the SKU each time getUiFragment runs.
     */
    private int subModeCode;

    public DiyUiMode(String sku, int subModeCode) {
        super(sku);
        this.subModeCode = subModeCode;
    }

    @Override
    public ISubMode getSubMode() {
        // A new SubModeNewDiy is created and filled by loadLocal on every call.
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
        subModeNewDiy.loadLocal();
        return subModeNewDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The cached fragment is kept unless it is being removed or is detached, in which case a
        // new one replaces it.
        if (null == diyFragment) {
            diyFragment = new DiyFragment();
        } else {
            boolean isRemoving = diyFragment.isRemoving();
            boolean isDetached = diyFragment.isDetached();
            if (isRemoving || isDetached) {
                diyFragment = new DiyFragment();
            }
        }
        // putDiyArguments is called with a new Bundle, the SKU and the sub-mode code on every
        // call, whether the fragment is reused or new.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), subModeCode);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Matches DiyFragment.getMode, 0x0A.
        return (byte) 10;
    }
}
