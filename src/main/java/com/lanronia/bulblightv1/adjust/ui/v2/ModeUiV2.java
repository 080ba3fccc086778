/*
 * Mode bar UI that offers the scene mode, created with the modeTag inherited from AbsMode0UIV1.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUiV2 extends AbsMode0UIV1 {


    ModeUiV2(AppCompatActivity activity, String sku) {
        super(activity, sku);
    }
    @Override
    protected IUiMode createUiMode() {
        return new ScenesUiModeV2(modeTag);
    }
}
