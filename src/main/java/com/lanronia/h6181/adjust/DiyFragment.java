/*
 * DIY-mode panel that shows the DIY groups and the selected value key from the last saved
 * SubModeNewDiy.
 */
package com.lanronia.h6181.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6181.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshDiy() {
        if (isViewAlive()) {
            // Skipped while the view is not alive; initViews calls it again once the views exist.
            setDiyGroups(this.subMode.getGroups(), this.subMode.getValueKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth()*37/750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {

        // Sub-modes of any other type are ignored and leave the current state on screen.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshDiy();
        }


    }

    @Override
    public byte getMode() {
        // 10 matches DiyUiMode.getSubModeType and the DIY command type checked in
        // BleReadManager.onModeEvent.
        return 10;
    }
}
