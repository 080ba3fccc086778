/*
 * DIY-mode panel that keeps the last saved SubModeNewDiy. refreshUi hands that sub-mode's groups
 * and value key to the base list, both after view creation and whenever a DIY sub-mode is saved.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    /**
     * This is a placeholder until onModeSaved receives a SubModeNewDiy.
     */
    private SubModeNewDiy diySubMode = new SubModeNewDiy();

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    private void refreshUi() {
        // Nothing is drawn once the view is gone.
        if (!isViewAlive()) return;
        setDiyGroups(diySubMode.getDiyGroups(), diySubMode.getDiyValueKey());
    }

    @Override
    public byte getMode() {
        // This is 0x0a, the same type DiyUiMode reports.
        return (byte) 0x0a;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Other sub-mode types are ignored and leave the shown groups unchanged.
        if (subMode instanceof SubModeNewDiy) {
            diySubMode = (SubModeNewDiy) subMode;
            refreshUi();
        }
    }
}
