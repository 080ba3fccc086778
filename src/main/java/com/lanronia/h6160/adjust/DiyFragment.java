/*
 * DIY mode page that shows the groups and value key of a SubModeNewDiy. It starts from a fresh
 * instance, replaces it whenever a saved mode of that type arrives, and redraws only while the
 * view is alive.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6160.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diyMode = new SubModeNewDiy();

    private void refreshDiyUi() {
        if (isViewAlive()) {
            setDiyGroups(diyMode.getGroups(), diyMode.getValueKey());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiyUi();
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic scaled from the screen width, multiplying first to keep precision;
        // for example, width 1080 gives 39960 / 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            this.diyMode = (SubModeNewDiy) subMode;
            refreshDiyUi();
        }
    }

    @Override
    public byte getMode() {
        // The same byte that DiyUiMode reports as its sub-mode type.
        return 0x0A;
    }
}
