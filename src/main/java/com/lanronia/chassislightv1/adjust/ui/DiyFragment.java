/*
 * Shows the DIY groups from the saved SubModeNewDiy and redraws them whenever a new one is saved.
 * A sub-mode of any other type passed to onModeSaved is ignored.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.chassislightv1.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    /**
     * The default instance lets refreshDiy run before any saved mode has arrived.
     */
    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshDiy() {
        if (isViewAlive()) {
            // Groups and the DIY value key are applied together, and only while the view exists.
            setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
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
    protected void onModeSaved(ISubMode subMode) {
        // instanceof also rejects null, so a null sub-mode leaves the current one in place.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshDiy();
        }
    }

}
