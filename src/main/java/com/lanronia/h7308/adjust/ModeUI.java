/*
 * Mode panel for AdjustAc that plugs a ScenesUiMode, built with the inherited modeTag, into the
 * base mode UI.
 */
package com.lanronia.h7308.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUI extends AbsMode0UIV1 {
    ModeUI(AppCompatActivity activity, String device) {
        super(activity, device);
    }

    @Override
    protected IUiMode createUiMode() {
        return new ScenesUiMode(modeTag);
    }
}
