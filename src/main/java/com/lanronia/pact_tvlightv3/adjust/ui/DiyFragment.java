/*
 * DIY-mode panel that shows the groups held by the latest SubModeNewDiy. It redraws when its views
 * are built and again when a saved DIY mode arrives.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.pact_tvlightv3.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void refreshDiyUi() {
        // Skips drawing while the views are gone; the next initViews call redraws.
        if (!isViewAlive()) {
            return;
        }

        setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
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
    protected void onModeSaved(ISubMode iSubMode) {
        // Saved modes of other types are ignored, so the current groups stay on screen.
        if (iSubMode instanceof SubModeNewDiy) {
            subMode = (SubModeNewDiy) iSubMode;
            refreshDiyUi();
        }
    }

    @Override
    public byte getMode() {
        return 10;
    }
}
