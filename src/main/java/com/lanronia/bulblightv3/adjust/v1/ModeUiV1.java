/*
 * Mode UI for the first version; it gives the base class a ScenesUiModeV1 built with the same mode
 * tag.
 */
package com.lanronia.bulblightv3.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUiV1 extends AbsMode0UIV1 {
    public ModeUiV1(AppCompatActivity context, String modeTag) {
        super(context, modeTag);
    }

    @Override
    protected IUiMode createUiMode() {
        return new ScenesUiModeV1(modeTag);
    }
}
