/*
 * DIY-mode panel: it keeps the last saved SubModeNewDiy and shows its groups and value key once
 * the views exist, either from initViews or when a new state is saved.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.tablelampv1.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diySubMode = new SubModeNewDiy();

    @Override
    public byte getMode() {
        return 10;
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyDiyState();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Other sub-mode types are ignored, leaving the held state and the view as they were.
        if (subMode instanceof SubModeNewDiy) {
            diySubMode = (SubModeNewDiy) subMode;
            applyDiyState();
        }
    }

    private void applyDiyState() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(diySubMode.getGroups(), diySubMode.getValueKey());
    }
}
