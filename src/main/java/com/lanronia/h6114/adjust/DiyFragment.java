/*
 * DIY tab of the mode screen: keeps the last saved SubModeNewDiy and shows its groups and value
 * key once the view exists, refreshing after view setup and after each save.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6114.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    @Override
    public int getModeCode() {
        int screenWidth = AppUtil.getScreenWidth();
        return screenWidth * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode deviceMode) {
        // Saved modes of any other type are ignored and leave the held sub-mode unchanged.
        if (deviceMode instanceof SubModeNewDiy) {
            subMode = (SubModeNewDiy) deviceMode;
            refreshDiyState();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiyState();
    }

    private void refreshDiyState() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(subMode.getGroups(), subMode.getDiyValueKey());
    }

    @Override
    public byte getMode() {
        // 10 is also the DIY type in DiyUiMode and the command type BleReadManager checks for.
        return 10;
    }
}
