/*
 * Supplies the four mode-bar entries in order: music, colour, scenes and DIY. Each getModeN builds
 * a new UI mode for the device model; only the scenes entry receives the arguments, and those are
 * dropped on destroy.
 */
package com.lanronia.h6105.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode4UIV1 {

    public ModeUi(final AppCompatActivity activity, String sku, IArguments arguments) {
        super(activity, arguments, sku);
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
        // The DIY entry always uses index 0.
        return new DiyUiMode(deviceModel, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown, so this object no longer holds the arguments once the
        // screen is destroyed.
        arguments = null;
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
