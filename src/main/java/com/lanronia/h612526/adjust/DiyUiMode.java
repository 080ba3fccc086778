/*
 * Supplies the DIY mode entry for the mode bar: a locally loaded DIY sub-mode, a DiyFragment that
 * is reused while it is still attached, the two DIY icons and sub-mode type 0x0A.
 */
package com.lanronia.h612526.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    /**
     * Passed along with the sku each time the fragment's DIY arguments are filled.
     */
    private int modeIndex;
    private DiyFragment fragment;

    public DiyUiMode(String sku,int modeIndex) {
        super(sku);
        this.modeIndex=modeIndex;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeDiy = new SubModeNewDiy();
        // Each call creates a new sub-mode and fills it through loadLocal; nothing is cached here.
        subModeDiy.loadLocal();
        return subModeDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The same fragment is reused until it is being removed or has been detached, and only
        // then is it replaced by a new one.
        if (fragment == null) {
            fragment = new DiyFragment();
        } else {
            boolean isRemoving = fragment.isRemoving();
            boolean isDetached = fragment.isDetached();
            if (isRemoving || isDetached) {
                fragment = new DiyFragment();
            }
        }
        Bundle bundle=new Bundle();
        // A new Bundle is filled on every call, whether or not the fragment is reused.
        fragment.putDiyArguments(bundle,getSku(),modeIndex);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Matches the mode byte that DiyFragment reports.
        return (byte) 0x0A;
    }

}
