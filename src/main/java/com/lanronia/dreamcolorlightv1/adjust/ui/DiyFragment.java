/*
 * DIY mode panel that draws the groups and the selected key held by its SubModeNewDiy. refreshDiy
 * runs at view init and after a matching save, and draws nothing while the view is not alive.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshDiy() {
        if (isViewAlive()) {
            setDiyGroups(subMode.getGroups(), (subMode.getValueKey()));
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Sub-modes of any other type are ignored, leaving the last DIY data in place.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshDiy();
        }
    }

    @Override
    public byte getMode() {
        return (byte) 0x0a;
    }


}
