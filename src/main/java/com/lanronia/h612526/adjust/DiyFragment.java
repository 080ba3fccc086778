/*
 * Shows DIY groups for the current SubModeNewDiy and swaps in a newly saved DIY sub-mode when one
 * arrives. It reports mode byte 0x0A and a mode code derived from the screen width.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h612526.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    /**
     * An empty sub-mode until onModeSaved replaces it.
     */
    private SubModeNewDiy subMode=new SubModeNewDiy();

    @Override
    protected void initViews() {
        super.initViews();
        refreshMode();
    }

    private void refreshMode(){
        // onModeSaved can arrive while the view is gone; in that case the groups are drawn at the
        // next initViews.
        if(isViewAlive()){
            setDiyGroups(subMode.getGroups(),subMode.getValueKey());
        }
    }
    @Override
    public int getModeCode() {
        // Multiplying before dividing keeps precision; a 1080 px screen gives 39960 / 750 = 53
        // after integer division.
        return AppUtil.getScreenWidth()*37/750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Saved modes of any other type are ignored.
        if(mode instanceof SubModeNewDiy){
            subMode=(SubModeNewDiy)mode;
            refreshMode();

        }
    }

    @Override
    public byte getMode() {
        return (byte) 0x0A;
    }
}
