/*
 * A three-mode screen: RB41UiMode on the left, RB61UiMode in the centre and RB81UiMode on the
 * right. Each is created with the screen's sku. A fixed description label is set once the base
 * class is built.
 */
package com.lanronia.h7004.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.h7004.R;
import com.solritor.base2app.util.ResUtil;

class ModeUi extends AbsMode3UIV1 {

    @Override
    protected IUiMode getModeCenter() {
        return new RB61UiMode(sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new RB41UiMode(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new RB81UiMode(sku);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    public ModeUi(AppCompatActivity activity, String sku) {
        super(activity, sku);
        // The label is set only after super(activity, sku) has finished running.
        updateModeLabel(ResUtil.getString(R.string.plant_ui_mode_des));
    }

}
