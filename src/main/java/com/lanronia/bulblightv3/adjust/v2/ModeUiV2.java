/*
 * Fills the four mode slots of the mode bar for this generation: slot 1 mic, slot 2 color, slot 3
 * scenes, slot 4 DIY. Each getter builds a new mode object on every call and passes deviceModel
 * where the mode constructors take a sku.
 */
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
    protected IUiMode getMode1() {
        return new MicUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiModeV2(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        // The modeType given to the constructor becomes the DIY mode's index.
        return new DiyUiMode(deviceModel, modeType);
    }
}
