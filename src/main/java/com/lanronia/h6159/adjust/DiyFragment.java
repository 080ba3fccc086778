/*
 * A DIY-mode page that shows the groups and the chosen value key from the last saved new-style DIY
 * sub mode. It redraws when the views are built and again whenever a matching sub mode is saved.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6159.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy newDiySubMode = new SubModeNewDiy();

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Sub modes of other types are ignored, so the page keeps the previous DIY state instead
        // of throwing.
        if (subMode instanceof SubModeNewDiy) {
            newDiySubMode = (SubModeNewDiy) subMode;
            updateUi();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    private void updateUi() {
        // Skipped until the view exists; initViews calls it again once the views are built.
        if (isViewAlive()) {
            setDiyGroups(newDiySubMode.getGroups(), newDiySubMode.getDiyValueKey());
        }
    }

    @Override
    public byte getMode() {
        return 10;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

}
