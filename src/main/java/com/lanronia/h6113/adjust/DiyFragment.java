/*
 * DIY-mode fragment that shows the groups and value key of the current SubModeNewDiy and redraws
 * when a new one is saved.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6113.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    /**
     * DIY模式
     */
    private SubModeNewDiy diyMode = new SubModeNewDiy();

    private void refreshDiy() {
        if (!isViewAlive()) return;
        setDiyGroups(diyMode.getGroups(), diyMode.getDiyValueKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
    }

    @Override
    public byte getMode() {
        // Type 10, the same value BleReadManager checks to confirm a DIY apply.
        return 10;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Other sub mode types are ignored rather than cast, so the last DIY state stays on
        // screen.
        if (subMode instanceof SubModeNewDiy) {
            diyMode = (SubModeNewDiy) subMode;
            refreshDiy();
        }
    }

}
