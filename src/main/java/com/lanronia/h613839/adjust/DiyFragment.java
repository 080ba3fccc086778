/*
 * DIY page that shows the groups and value key of its SubModeNewDiy. onModeSaved swaps in a new
 * sub-mode only when it is given a SubModeNewDiy and ignores every other type.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h613839.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void applySubMode() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(subMode.getGroups(), subMode.getValueKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        applySubMode();
    }

    @Override
    public int getModeCode() {
        // Same screen-width scaling as ColorFragment; a screen 750 pixels wide gives exactly 37.
        final int code37 = 37 * AppUtil.getScreenWidth() / 750;
        return code37;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            applySubMode();
        }
    }

    @Override
    public byte getMode() {
        // 10 matches DiyUiMode and the DIY check in BleReadManager.onModeEvent.
        return 10;
    }
}
