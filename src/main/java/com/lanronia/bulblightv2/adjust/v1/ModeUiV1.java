/*
 * Fills the four mode slots of the V1 mode bar in order with MicUiMode, ColorUiMode, ScenesUiMode
 * and DiyUiMode. Each is built fresh on every call from the inherited deviceModel, which goes into
 * the constructor parameter that ScenesUiMode names sku.
 */
package com.lanronia.bulblightv2.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.bulblightv2.adjust.ui.ColorUiMode;
import com.lanronia.bulblightv2.adjust.ui.DiyUiMode;
import com.lanronia.bulblightv2.adjust.ui.MicUiMode;
import com.lanronia.bulblightv2.adjust.ui.ScenesUiMode;

public class ModeUiV1 extends AbsMode4UIV1 {
    public ModeUiV1(AppCompatActivity appCompatActivity, String sku, int goodsType) {
        super(appCompatActivity, sku, goodsType);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }

    @Override
    protected IUiMode getMode1() {
        return new MicUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        // Only the DIY mode also receives the inherited modeType.
        return new DiyUiMode(deviceModel, modeType);
    }
}
