/*
 * Shows the DIY groups of the saved SubModeNewDiy. View creation and each save both call updateUi,
 * which does nothing while the view is not alive.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.pact_tvlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 10;
    }

    /**
     * Sub-modes of any other type are ignored, so the cached one and the view stay unchanged.
     */
    @Override
    protected void onModeSaved(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            updateUi();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    private void updateUi() {
        if (isViewAlive()) {
            setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
        }
    }
}
