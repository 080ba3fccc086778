/*
 * DIY-mode page: it keeps the last saved SubModeNewDiy and, once the view is alive, passes that
 * sub-mode's groups and value key to the base fragment for display.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6105.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diyMode = new SubModeNewDiy();

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiy();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Sub-modes of any other type are ignored, so saving a non-DIY mode leaves the current DIY
        // groups on screen.
        if (subMode instanceof SubModeNewDiy) {
            diyMode = (SubModeNewDiy) subMode;

            refreshDiy();
        }
    }

    private void refreshDiy() {
        if (!isViewAlive()) {
            return;
        }

        setDiyGroups(diyMode.getGroups(), diyMode.getDiyValueKey());
    }

    @Override
    public byte getMode() {
        // The value 10 matches DiyUiMode.getSubModeType and the type that BleReadManager checks
        // before reporting a DIY as applied.
        return 10;
    }
}
