/*
 * The DIY mode panel. It shows the groups and value key of the held SubModeNewDiy, and refreshes
 * once its views exist and whenever a saved SubModeNewDiy arrives.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.pact_tvlightv4.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy subMode = new SubModeNewDiy();

    private void updateUi() {
        if (!isViewAlive()
        ) {
            return;
        }
        setDiyGroups(subMode.getGroups(), subMode.getValueKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public int getModeCode() {
        return ((int) (37 * AppUtil.getScreenWidth() / 750F));
    }

    @Override
    public byte getMode() {
        return 0x0a;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Any other sub-mode type is ignored, keeping the previous groups on screen.
        if (subMode instanceof SubModeNewDiy) {
            this.subMode = (SubModeNewDiy) subMode;
            updateUi();
        }
    }
}
