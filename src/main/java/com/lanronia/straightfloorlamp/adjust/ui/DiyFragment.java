/*
 * Shows the DIY mode: it keeps the latest SubModeNewDiy and passes its groups and value key to the
 * base list whenever the views exist, both at initViews and after a saved mode arrives.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.straightfloorlamp.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshUi() {
        if (!isViewAlive()) return;

        setDiyGroups(subMode.getDiyGroups(), subMode.getDiyValueKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public byte getMode() {
        return 0x0a;
    }

    @Override
    public int getModeCode() {
        int width = AppUtil.getScreenWidth();
        return width * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Unlike the color screens, a sub-mode of any other type is ignored rather than cast, and
        // the current one is kept.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            refreshUi();
        }
    }

}
