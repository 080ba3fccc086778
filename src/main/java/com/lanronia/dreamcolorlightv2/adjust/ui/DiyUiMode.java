/*
 * Describes the DIY mode, type 0x0a, for one sku and mode index. It caches one DiyFragment across
 * getUiFragment calls and loads the stored SubModeNewDiy on request.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    /**
     * This index is passed to the fragment along with the sku on every getUiFragment call;
     * ModeUi4Factor supplies its modeType here.
     */
    private final int modeIndex;
    /**
     * This holds the cached fragment and is replaced when it is null, removing or detached.
     */
    private DiyFragment diyFragment;

    public DiyUiMode(String sku, int modeIndex) {
        super(sku);
        this.modeIndex = modeIndex;
    }

    @Override
    public int[] modeIcons() {

        return new int[]{
                R.mipmap.new_control_light_btb_mode_diy_mini,
                R.mipmap.new_control_light_btb_mode_diy_mini_press
        };
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // reuse the fragment unless it is being removed or already detached
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else if (diyFragment.isRemoving()||diyFragment.isDetached()) {
            diyFragment = new DiyFragment();
        }
        // A new Bundle is filled on every call, so the sku and modeIndex are passed again even to
        // a reused fragment.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), modeIndex);
        return diyFragment;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy diyType = new SubModeNewDiy();
        // Each call returns a new SubModeNewDiy filled by loadLocal.
        diyType.loadLocal();
        return diyType;
    }

    @Override
    public byte getSubModeType() {
        return 0x0a;
    }

}
