/*
 * Fills the four mode slots of the control screen for this sku: music, color, scenes and DIY, each
 * built anew with deviceModel on every call. DIY is created with type 0, and the tag is the
 * runtime class name.
 */
package com.lanronia.h7318.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class H7318ModeUI extends AbsMode4UIV1 {
    public H7318ModeUI(AppCompatActivity context, String sku) {
        super(context, sku);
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
        return new H7318ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel, 0);
    }

    @Override
    protected String getTAG() {
        return getClass().getName();
    }
}
