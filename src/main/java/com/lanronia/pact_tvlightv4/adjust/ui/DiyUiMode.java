/*
 * The DIY entry for the mode list. getSubMode loads a new SubModeNewDiy from local storage per
 * call. getUiFragment reuses one DiyFragment until that fragment is being removed or is detached,
 * then replaces it. On every call it passes the sku and the type given at construction.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment diyFragment;
    private int type;

    public DiyUiMode(String sku, int type) {
        super(sku);
        this.type = type;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeDiy = new SubModeNewDiy();
        subModeDiy.loadLocal();
        return subModeDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A fragment that is being removed or is detached is not handed out again; a new one takes
        // its place.
        if (null == this.diyFragment) {
            this.diyFragment = new DiyFragment();
        } else if (this.diyFragment.isRemoving() || this.diyFragment.isDetached()) {
            this.diyFragment = new DiyFragment();
        }
        // A new Bundle is filled with the sku and type on every call, even when the fragment is
        // reused.
        Bundle bundle = new Bundle();
        this.diyFragment.putDiyArguments(bundle, getSku(), this.type);
        return this.diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return (byte) 0x0a;
    }
}
