/*
 * DIY mode page that shows the groups and value key of the DIY sub-mode it holds, redrawing when
 * the views are built and whenever a saved DIY sub-mode arrives.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshDiy() {
        // Skips drawing while the view is gone; initViews redraws later.
        if (isViewAlive()) {
            setDiyGroups(subMode.getDiyGroups(), subMode.getDiyValueKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Saved sub-modes of any other type are ignored and leave the current one in place.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshDiy();
        }
    }

    @Override
    public byte getMode() {
        return SubModeType.sub_mode_new_diy;
    }
}
