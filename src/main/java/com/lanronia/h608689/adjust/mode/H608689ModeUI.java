/*
 * Fills the three-slot mode bar with scenes in the center, color on the left and DIY on the right,
 * each built from the sku, with the DIY tab given mode index 0.
 */
package com.lanronia.h608689.adjust.mode;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class H608689ModeUI extends AbsMode3UIV1 {
    public H608689ModeUI(AppCompatActivity activity, String sku) {
        super(activity, sku);
    }


    @Override
    protected IUiMode getModeCenter() {
        return new H608689ScenesUiMode(sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new H608689ColorUiMode(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new DiyUiMode(sku,0);
    }

    @Override
    protected String getTAG() {
        return "H608689ModeUI";
    }
}
