/*
 * DIY tab of the mode screen. It shows the groups and value key held by diyMode, which starts
 * empty and is replaced by onModeSaved. Both initViews and onModeSaved push it to the view, and
 * getMode returns 10, the DIY type also used by DiyUiMode.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ac.diy.v3.AbsDiyFragment;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h7318.ble.SubModeNewDiy;
import com.solritor.base2app.util.AppUtil;

public class DiyFragment extends AbsDiyFragment {
    /**
     * 需要将DIY模式的数据带过来
     */
    private SubModeNewDiy diyMode = new SubModeNewDiy();

    private void sendCurrentDiy() {
        if (!isViewAlive()) return;
        setDiyGroups(diyMode.getGroups(), diyMode.getDiyValueKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        sendCurrentDiy();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Sub modes of any other type are ignored, leaving the previous DIY on screen.
        if (iSubMode instanceof SubModeNewDiy) {
            this.diyMode = (SubModeNewDiy) iSubMode;
            sendCurrentDiy();
        }
    }

    @Override
    public byte getMode() {
        return 10;
    }
}
