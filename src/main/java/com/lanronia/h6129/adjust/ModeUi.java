/*
 * Builds the mode tabs of the control page: music, color, scenes and diy, from getMode1 to
 * getMode4, each created for the device model. The diy tab starts as the new version, and
 * switchDiyVersion can swap it for the old one and back.
 */
package com.lanronia.h6129.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {

    public ModeUi(AppCompatActivity context, String sku, IArguments arguments) {
        super(context, arguments, sku);
    }

    @Override
    protected IUiMode getMode1() {
        return new MusicUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel, arguments);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, 0);
    }

    /** Swaps the diy ui mode at position 3 between the old and the new diy version. */
    public void switchDiyVersion(boolean oldVersion) {
        IUiMode uiMode = getPositionUiMode(3);
        // A tab is replaced only when the other version is currently shown, so repeated calls with
        // the same flag do nothing.
        if (oldVersion) {
            if (uiMode instanceof DiyUiMode) {
                changePositionUiMode(3, new DiyUiModeV0(deviceModel, 0));
            }
        } else {
            if (uiMode instanceof DiyUiModeV0) {
                changePositionUiMode(3, new DiyUiMode(deviceModel, 0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The arguments reference is dropped after the base teardown has run.
        arguments = null;
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
