/*
 * Fills the same four slots as ModeUi4Factor, except that the color slot uses ColorUiMode4Group,
 * which shows ColorFragmentV2 with segment mode off. Every getter returns a new UI mode.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi4FactorV2 extends AbsMode4UIV1 {

    public ModeUi4FactorV2(AppCompatActivity context, String sku, int modeType) {
        super(context, sku, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUi4FactorV2";
    }

    @Override
    protected IUiMode getMode1() {
        // deviceModel and deviceSubType are inherited from AbsMode4UIV1.
        return new MusicUiMode(deviceModel, deviceSubType);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode4Group(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiModeV1(deviceModel,false);
    }

    @Override
    protected IUiMode getMode4() {
        // The constructor's modeType becomes DiyUiMode's modeIndex.
        return new DiyUiMode(deviceModel, modeType);
    }
}
