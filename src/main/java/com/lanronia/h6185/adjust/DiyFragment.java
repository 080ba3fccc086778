/*
 * DIY mode page with mode type 10. It shows the groups and value key of the last saved new-DIY
 * sub-mode, refreshed when a mode is saved and when views are built.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6185.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy diyMode = new SubModeNewDiy();

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Other sub-mode types are ignored, and the previous DIY mode is kept.
        if (mode instanceof SubModeNewDiy) {
            this.diyMode = (SubModeNewDiy) mode;
            applyDiyMode();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyDiyMode();
    }

    private void applyDiyMode() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(diyMode.getGroups(), diyMode.getValueKey());
    }

    @Override
    public int getModeCode() {
        // The same width-scaled value as the color and mic pages: 37 × width / 750, with integer
        // division.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return 10;
    }

}
