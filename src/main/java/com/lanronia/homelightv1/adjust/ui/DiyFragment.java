/*
 * DIY-mode page that shows the DIY groups and value key of its SubModeNewDiy. It starts from an
 * empty one and is replaced by each saved SubModeNewDiy.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.homelightv1.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {

    private SubModeNewDiy diyMode;

    public DiyFragment() {
        diyMode = new SubModeNewDiy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public byte getMode() {
        // 10 is 0x0A, the type DiyUiMode.getSubModeType returns.
        return 10;
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Saved modes of any other type are ignored, leaving diyMode and the view unchanged.
        if (mode instanceof SubModeNewDiy) {
            diyMode = (SubModeNewDiy) mode;
            refreshUi();
        }
    }

    private void refreshUi() {
        if (!isViewAlive()) {
            return;
        }
        setDiyGroups(diyMode.getDiyGroups(), diyMode.getDiyValueKey());
    }
}
