/*
 * DIY entry of the mode bar. It supplies the locally stored new-DIY sub-mode, a DIY fragment
 * carrying the SKU and page code, normal and pressed icons, and sub-mode type 10.
 */
package com.lanronia.h6185.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6185.R;
import com.lanronia.h6185.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    /**
     * Cached fragment, reused while it is neither removing nor detached.
     */
    private DiyFragment diyFragment;
    private int pageCode;

    public DiyUiMode(String sku, int pageCode) {
        super(sku);
        this.pageCode = pageCode;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeDiy = new SubModeNewDiy();
        subModeDiy.loadLocal();
        return subModeDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is made only when none exists or the old one is being removed or
        // detached; otherwise the same instance is returned.
        if (null == diyFragment || diyFragment.isRemoving() || diyFragment.isDetached()) {
            diyFragment = new DiyFragment();
        }
        // A fresh Bundle is filled on every call with the SKU and the page code given to the
        // constructor.
        Bundle arguments = new Bundle();
        diyFragment.putDiyArguments(arguments, getSku(), pageCode);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R
                .mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }
}
