/*
 * Fills the three mode slots of the mode bar: scenes in the center, color on the left and DIY of
 * type 0 on the right. Each slot object is built anew on every getter call.
 */
package com.lanronia.h6181.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode3UIV1 {
    public ModeUi(AppCompatActivity activity, String sku) {
        super(activity, sku);
    }

    @Override
    protected IUiMode getModeCenter() {
        return new ScenesUiMode(sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new ColorUiMode(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new DiyUiMode(sku,0);
    }


    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
