/*
 * DIY page that shows the DIY groups and value key of the last saved SubModeNewDiy. It repaints
 * after initViews and after each save of that sub-mode type.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    /**
     * Defaults to an empty SubModeNewDiy until a DIY mode is saved.
     */
    private SubModeNewDiy subMode = new SubModeNewDiy();

    @Override
    public int getModeCode() {
        // Integer screen-width scaling, e.g. 720 * 37 / 750 = 35.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiyUi();
    }

    @Override
    public byte getMode() {
        return (byte) 10;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Sub-modes of any other type are ignored, leaving the current DIY state shown.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshDiyUi();
        }
    }

    private void refreshDiyUi() {
        // Skips the update while the view is not alive.
        if (!isViewAlive()) return;
        setDiyGroups(subMode.getDiyGroups(), subMode.getDiyValueKey());
    }
}
