/*
 * DIY page for mode 0x0A. It keeps the latest saved SubModeNewDiy and redraws the DIY groups and
 * value key when a new one is saved and when the views are built.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6188.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    @Override
    public byte getMode() {
        return (byte) 0x0A;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Other sub-mode types are ignored and leave the current state and the view untouched.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshUi();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public int getModeCode() {
        // Uses the same 37-per-750 width scaling as the color page.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    private void refreshUi() {
        if (!isViewAlive()) return;

        setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
    }
}
