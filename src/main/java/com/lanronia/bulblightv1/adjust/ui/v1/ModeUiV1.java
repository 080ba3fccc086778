/*
 * Three-slot mode bar: color on the left, scenes in the center, DIY on the right. Each getter
 * returns a new mode object built from the sku, and the DIY slot also gets the goods type.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUiV1 extends AbsMode3UIV1 {

    ModeUiV1(AppCompatActivity ac, String sku, int goodsType) {
        super(ac, sku, goodsType);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    @Override
    protected IUiMode getModeCenter() {
        return new ScenesUiModeV1(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new DiyUiMode(sku, goodsType);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new ColorUiMode(sku);
    }
}
