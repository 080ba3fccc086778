/*
 * Diy page for the new diy sub mode, type 10. It shows the diy groups and value key of the last
 * saved SubModeNewDiy and refreshes whenever a new one is saved.
 */
package com.lanronia.h6129.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6129.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshSubMode() {
        if (!isViewAlive()) {
            return;
        }
        // Skipped while the view is not alive; initViews calls this again once the views exist.
        setDiyGroups(subMode.getDiyGroups(), subMode.getDiyValueKey());
    }

    @Override
    public byte getMode() {
        return 10;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshSubMode();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Saved sub modes of any other type, the old diy included, are ignored, and the current
        // groups stay on screen.
        if(!(subMode instanceof SubModeNewDiy)){
            return;
        }
        this.subMode = (SubModeNewDiy) subMode;
        refreshSubMode();
    }
}
