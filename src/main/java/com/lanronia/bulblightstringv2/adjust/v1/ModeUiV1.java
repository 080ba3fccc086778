/*
 * Mode panel for this light that plugs a scenes mode view, keyed by the inherited modeTag, into
 * the shared mode UI base.
 */
package com.lanronia.bulblightstringv2.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.bulblightstringv2.adjust.ui.ScenesUiMode;

public class ModeUiV1 extends AbsMode0UIV1 {


    public ModeUiV1(AppCompatActivity uiContext, String sku) {
        super(uiContext, sku);
    }

    @Override
    protected IUiMode createUiMode() {
        return new ScenesUiMode(modeTag);
    }
}
