/*
 * DIY-mode panel that shows the groups and value key of the cached SubModeNewDiy. It redraws when
 * initViews runs and when onModeSaved receives a DIY sub-mode.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.ble.SubModeNewDiy;
import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diySubMode = new SubModeNewDiy();

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    private void refreshUi() {
        if (!isViewAlive()) {
            return;
        }
        // Groups and value key are read together from the same cached sub-mode, so the panel
        // reflects one saved state.
        setDiyGroups(diySubMode.getGroups(), diySubMode.getValueKey());
    }


    @Override
    public byte getMode() {
        return 10;
    }


    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Any other sub-mode type is ignored, so the cached DIY state and the view stay unchanged.
        if (iSubMode instanceof SubModeNewDiy) {
            diySubMode = (SubModeNewDiy) iSubMode;
            refreshUi();
        }
    }
}
