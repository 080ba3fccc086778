/*
 * Fills the three-slot mode bar with mic on the left, color in the center and diy on the right at
 * position 0.
 */
package com.lanronia.h6165.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode3UIV1 {

    public ModeUi(AppCompatActivity activity, String sku) {
        super(activity, sku);
    }

    @Override
    protected IUiMode getModeCenter() {
        // Each getter builds a new mode object on every call.
        return new ColorUiMode(sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new MicUiMode(sku);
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
