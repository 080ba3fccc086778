/*
 * Provides the same DIY tab as DiyUiMode but with the full-size icons. It loads the stored DIY sub
 * mode and keeps one DIY fragment until that fragment is being removed or is detached. Every
 * getUiFragment call fills a fresh argument bundle with the sku and the mode type.
 */
package com.lanronia.h73101217.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h73101217.R;
import com.lanronia.h73101217.ble.SubModeNewDiy;

class DiyUiModeV1 extends AbsDiyUiMode {

    private DiyFragment fragment;
    private int modeType;

    public DiyUiModeV1(String sku, int modeType) {
        super(sku);
        this.modeType = modeType;

    }

    @Override
    public ISubMode getSubMode() {
        // Starts from a new sub mode and overwrites it with any stored state.
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (this.fragment == null) {
            this.fragment = new DiyFragment();
        } else {
            boolean removing = fragment.isRemoving();
            boolean detached = fragment.isDetached();
            // Replaces the fragment only when the current one is leaving or has been detached.
            if (removing || detached) {
                this.fragment = new DiyFragment();
            }
        }
        Bundle args = new Bundle();
        this.fragment.putDiyArguments(args, getSku(), modeType);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Full-size normal and pressed icons, in that order.
        return new int[]{R.mipmap.new_control_light_btb_mode_diy, R.mipmap.new_control_light_btb_mode_diy_press};
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }
}
