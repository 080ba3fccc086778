/*
 * Shows the DIY effect groups for mode 10 and redraws them from diyMode when the views are built
 * or a saved mode arrives.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.tvlightv1.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diyMode = new SubModeNewDiy();

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Any other sub-mode type is ignored, and so is null, because instanceof is false for
        // null; diyMode keeps its previous value.
        if (!(subMode instanceof SubModeNewDiy)) return;
        diyMode = (SubModeNewDiy) subMode;
        refreshUi();
    }

    private void refreshUi() {
        if (isViewAlive()) {
            setDiyGroups(diyMode.getGroups(), diyMode.getValueKey());
        }
    }

    @Override
    public byte getMode() {
        return 10;
    }
}
