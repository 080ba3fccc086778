/*
 * DIY-mode page that shows the DIY groups and value key of the current SubModeDiy. It refreshes
 * when its views are built and when a saved DIY sub-mode arrives. Other sub-mode types are
 * ignored.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.bulblightv1.adjust.SubModeType;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeDiy subMode;

    public DiyFragment() {
        this.subMode = new SubModeDiy();
    }

    private void refreshDiy() {
        if (isViewAlive()) {
            // Skipped while the view is not alive; initViews repeats the refresh once it is.
            setDiyGroups(subMode.getDiyGroups(), subMode.getDiyValueKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return SubModeType.sub_mode_diy;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The type check means a saved mode of another kind leaves the current DIY state in place.
        if (subMode instanceof SubModeDiy) {
            this.subMode = (SubModeDiy) subMode;
            refreshDiy();
        }
    }
}
