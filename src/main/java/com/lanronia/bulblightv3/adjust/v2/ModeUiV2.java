package com.lanronia.bulblightv3.adjust.v2;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.bulblightv3.adjust.v2.ui.ColorUiMode;
import com.lanronia.bulblightv3.adjust.v2.ui.DiyUiMode;
import com.lanronia.bulblightv3.adjust.v2.ui.MicUiMode;
import com.lanronia.bulblightv3.adjust.v2.ui.ScenesUiModeV2;

class ModeUiV2 extends AbsMode4UIV1 {
    public ModeUiV2(AppCompatActivity ac,
                    String sku,
                    int modeType) {
        super(ac, sku, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV2";
    }


    @Override
    protected IUiMode getMicUiMode() {
        return new MicUiMode(sku);
    }

    @Override
    protected IUiMode getColorUiMode() {
        return new ColorUiMode(sku);
    }

    @Override
    protected IUiMode getScenesUiMode() {
        return new ScenesUiModeV2(sku);
    }

    @Override
    protected IUiMode getDiyUiMode() {
        return new DiyUiMode(sku, modeType);
    }
}
