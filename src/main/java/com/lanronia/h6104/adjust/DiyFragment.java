/*
 * DIY-mode page: it keeps the last saved SubModeNewDiy and redraws the groups and selected value
 * key from it when the views are created and after each save. getMode 10 matches
 * DiyUiMode.getSubModeType.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6104.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy diyMode = new SubModeNewDiy();

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiyUi();
    }

    private void refreshDiyUi() {
        if (isViewAlive()) {
            setDiyGroups(diyMode.getGroups(), diyMode.getDiyValueKey());
        }
    }

    @Override
    public byte getMode() {
        return 10;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Sub modes of any other type are ignored, so the cached mode and the UI stay unchanged.
        if (iSubMode instanceof SubModeNewDiy) {
            diyMode = (SubModeNewDiy) iSubMode;
            refreshDiyUi();
        }
    }
}
