/*
 * DIY mode page that keeps the last saved DIY sub-mode and shows its groups and key once the view
 * exists.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6182.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy diyMode = new SubModeNewDiy();

    @Override
    public byte getMode() {
        return 10;
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Sub-modes of any other type are ignored, and the current one is kept.
        if (subMode instanceof SubModeNewDiy) {
            this.diyMode = (SubModeNewDiy) subMode;
            refreshUi();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    private void refreshUi() {
        // Skipped until the view is alive. initViews calls this again, so a mode saved before that
        // point still appears.
        if (isViewAlive()) {
            this.setDiyGroups(this.diyMode.getGroups(), this.diyMode.getDiyKey());
        }

    }
}
