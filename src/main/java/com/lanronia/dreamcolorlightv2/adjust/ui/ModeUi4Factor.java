/*
 * Fills the four mode slots of AbsMode4UIV1 in this order: music, color through ColorUiMode,
 * scenes, and DIY. Each getter builds a new UI mode from the inherited deviceModel field.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi4Factor extends AbsMode4UIV1 {

    public ModeUi4Factor(AppCompatActivity context, String sku, int modeType) {
        super(context, sku, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUi4Factor";
    }

    @Override
    protected IUiMode getMode1() {
        // deviceSubType also comes from the base class.
        return new MusicUiMode(deviceModel, deviceSubType);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        // false is passed to ScenesUiModeV1 in both factories.
        return new ScenesUiModeV1(deviceModel,false);
    }

    @Override
    protected IUiMode getMode4() {
        // The modeType given to the constructor becomes DiyUiMode's modeIndex.
        return new DiyUiMode(deviceModel, modeType);
    }
}
