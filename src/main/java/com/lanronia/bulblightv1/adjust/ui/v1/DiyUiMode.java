/*
 * DIY entry of the mode bar. It keeps one DiyFragment and reuses it while it is still attached.
 * Each time the fragment is requested, it passes the sku and goods type to it through
 * putDiyArguments.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.bulblightv1.R;
import com.lanronia.bulblightv1.adjust.SubModeType;

public class DiyUiMode extends AbsDiyUiMode {
    private int goodsType;
    private DiyFragment fragment;

    public DiyUiMode(String sku, int goodsType) {
        super(sku);
        this.goodsType = goodsType;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeDiy subModeDiy = new SubModeDiy();
        subModeDiy.loadLocal();
        return subModeDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The fragment is created lazily on the first request.
        if (fragment == null) {
            fragment = new DiyFragment();
        } else {
            boolean ra = fragment.isRemoving();
            boolean da = fragment.isDetached();
            // A fragment that is being removed or is detached is replaced, because it cannot be
            // shown again.
            if (ra || da) {
                fragment = new DiyFragment();
            }
        }
        // A new Bundle is built on every call, so the arguments are set again even for a reused
        // fragment.
        Bundle bundle = new Bundle();
        fragment.putDiyArguments(bundle, getSku(), goodsType);
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return SubModeType.sub_mode_diy;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy, R.mipmap.new_control_light_btb_mode_diy_press};
    }
}
