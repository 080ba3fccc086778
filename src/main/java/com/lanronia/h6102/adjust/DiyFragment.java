/*
 * DIY mode page that shows the groups and selected key of the saved SubModeNewDiy. The view is
 * refreshed in initViews and whenever onModeSaved receives a SubModeNewDiy, but only while the
 * view is alive; other submode types are ignored. Its mode number 10 matches the type of
 * DiyUiMode.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6102.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    private SubModeNewDiy diySubMode=new SubModeNewDiy();

    @Override
    protected void initViews() {
        super.initViews();
        refreshDiyState();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 10;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        if(subMode instanceof SubModeNewDiy){
            diySubMode= (SubModeNewDiy) subMode;
            refreshDiyState();
        }
    }

    private void refreshDiyState(){
        if(isViewAlive()){
            setDiyGroups(diySubMode.getGroups(),diySubMode.getDiyValueKey());
        }
    }
}
