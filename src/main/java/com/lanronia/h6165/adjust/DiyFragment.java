/*
 * Diy mode page that shows the groups and value key of the last saved diy sub mode. It refreshes
 * when the view is built and when a diy sub mode is saved.
 */
package com.lanronia.h6165.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6165.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diySubMode = new SubModeNewDiy();

    private void refreshDiy() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(diySubMode.getGroups(), diySubMode.getDiyValueKey());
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
        // 10 is the sub mode type BleReadManager checks before reporting a diy as applied.
        return 10;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Saved sub modes of other types are ignored, so the last diy one stays shown.
        if (iSubMode instanceof SubModeNewDiy) {
            diySubMode = (SubModeNewDiy) iSubMode;
            refreshDiy();
        }
    }

}
