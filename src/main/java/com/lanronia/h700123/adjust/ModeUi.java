/*
 * Three-slot mode bar: mic on the left, color in the center and scenes on the right. The color and
 * scenes modes receive the arguments source so their fragments get per-mode arguments; mic
 * receives only the sku.
 */
package com.lanronia.h700123.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode3UIV1 {
    public ModeUi(AppCompatActivity activity, String sku, IArguments arguments) {
        super(activity, arguments, sku);
    }

    @Override
    protected IUiMode getModeCenter() {
        return new ColorUiMode(arguments, sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new MicUiMode(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new ScenesUiMode(arguments, sku);
    }

    @Override
    protected String getTAG() {
        return "ModeUI";
    }
}
