/*
 * DIY page: it keeps the latest SubModeNewDiy and shows its groups and value key once the view
 * exists, refreshing in initViews and whenever onModeSaved delivers a DIY sub-mode.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.carlightv1.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode;

    public DiyFragment() {
        subMode = new SubModeNewDiy();
    }

    private void refreshDiyState() {
        // Skips the update until the view is built; initViews repeats it afterwards.
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiyState();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Other sub-mode types are ignored, leaving the shown DIY state unchanged.
        if (!(subMode instanceof SubModeNewDiy)) return;
        this.subMode = (SubModeNewDiy) subMode;
        refreshDiyState();
    }

    @Override
    public byte getMode() {
        // 10 matches DiyUiMode.getSubModeType.
        return 10;
    }
}
