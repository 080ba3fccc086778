/*
 * DIY-mode screen that shows the groups and value key of its held SubModeNewDiy, redrawing after
 * initViews and whenever a saved DIY sub-mode arrives.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.bulblightv3.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diySubMode = new SubModeNewDiy();

    private void refreshUi() {
        if (!isViewAlive()) return;
        setDiyGroups(diySubMode.getDiyGroups(), diySubMode.getValueKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public byte getMode() {
        return 0x0a;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Other sub-mode types are ignored, which leaves the held DIY state and the display
        // unchanged.
        if (subMode instanceof SubModeNewDiy) {
            diySubMode = (SubModeNewDiy) subMode;
            refreshUi();
        }
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }
}
