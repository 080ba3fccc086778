/*
 * Sets up the three-slot mode bar for the H731012 device, with color on the left, scenes in the
 * center and DIY on the right. It uses the V1 tab variants, each built from the sku field of the
 * base class.
 */
package com.lanronia.h73101217.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class H731012ModeUI extends AbsMode3UIV1 {
    public H731012ModeUI(AppCompatActivity activity, String deviceModel) {
        super(activity, deviceModel);
    }

    @Override
    protected IUiMode getModeCenter() {
        return new H731012ScenesUiModeV1(sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new ColorUiModeV1(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        // Mode type 0 is passed through to the DIY fragment's arguments.
        return new DiyUiModeV1(sku, 0);
    }

    @Override
    protected String getTAG() {
        return "H731012ModeUI";
    }

}
