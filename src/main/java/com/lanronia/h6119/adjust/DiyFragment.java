/*
 * Shows DIY groups taken from a SubModeNewDiy and redraws them whenever a new one is saved.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6119.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    /**
     * Starts as an empty instance so refreshDiy never reads null before the first save.
     */
    private SubModeNewDiy subModeNewDiy = new SubModeNewDiy();


    private void refreshDiy() {
        // Skips the update while the view is gone; initViews repeats it once views exist.
        if (isViewAlive()) {
            setDiyGroups(subModeNewDiy.getGroups(), subModeNewDiy.getKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
    }

    @Override
    public int getModeCode() {
        // Width-scaled with integer division: a 1080 px wide screen gives 37*1080/750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Other sub-mode types are ignored and leave the current groups shown.
        if (subMode instanceof SubModeNewDiy) {
            subModeNewDiy = (SubModeNewDiy) subMode;
            refreshDiy();
        }
    }

    @Override
    public byte getMode() {
        return 10;
    }
}
