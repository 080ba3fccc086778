/*
 * Shows the DIY mode with type 10, which matches DiyUiMode. applyDiy passes the held
 * SubModeNewDiy's groups and value key to the base class. It runs after initViews and whenever a
 * saved DIY sub mode arrives.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy diySubMode = new SubModeNewDiy();

    // 获取diySubMode后显示
    private void applyDiy() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(diySubMode.getDiyGroups(), diySubMode.getValueKey());
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return 10;
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyDiy();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Sub modes of any other type are ignored, so the held state and the view stay unchanged.
        if (subMode instanceof SubModeNewDiy) {
            diySubMode = (SubModeNewDiy) subMode;
            applyDiy();
        }
    }
}
