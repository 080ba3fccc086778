/*
 * Shows the DIY groups and value key of a SubModeNewDiy, starting from a fresh instance and
 * replacing it when a saved sub-mode of that type arrives.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6127.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshDiyUi() {
        if (isViewAlive()) {
            setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiyUi();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Sub-modes of any other type are ignored, leaving the current groups on screen.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshDiyUi();
        }
    }

    @Override
    public byte getMode() {
        // 0x0A equals the 10 that DiyUiMode reports as its sub-mode type.
        return (byte) 0x0A;
    }
}
