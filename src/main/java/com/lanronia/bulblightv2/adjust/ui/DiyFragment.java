/*
 * Shows the DIY screen and keeps it in step with the last saved SubModeNewDiy. Whenever the view
 * is alive, refreshUi hands that mode's groups and diy value key to setDiyGroups.
 */
package com.lanronia.bulblightv2.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.bulblightv2.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Modes of any other type are ignored, so the held state and the screen stay as they were.
        if (mode instanceof SubModeNewDiy) {
            subMode = (SubModeNewDiy) mode;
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
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 10;
    }

    private void refreshUi() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
    }

}
