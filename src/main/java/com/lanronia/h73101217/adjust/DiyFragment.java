/*
 * Shows the device's DIY groups in the shared DIY screen, taking the groups and the selected value
 * key from a SubModeNewDiy. The fragment starts with a freshly constructed sub mode and replaces
 * it with each saved DIY sub mode. The views are filled after initViews and again whenever a
 * matching mode is saved.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h73101217.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    // Shows the current DIY groups once the views are available
    private void refreshMode() {
        if (isViewAlive()) {
            setDiyGroups(subMode.getDiyGroups(), subMode.getValueKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMode();
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic on the screen width; for example, 1080 px gives 1080 * 37 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Saved modes of any other type are ignored, and the shown groups stay as they were.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshMode();
        }
    }

    @Override
    public byte getMode() {
        return 10;
    }
}
