/*
 * A three slot mode bar with mic on the left, color in the center and scenes on the right. Each
 * slot is built with this sku, and the tag "ModeUi" is supplied for the base class.
 */
package com.lanronia.h6001.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode3UIV1 {
    public ModeUi(AppCompatActivity activity, String sku) {
        super(activity, sku);
    }

    @Override
    protected IUiMode getModeCenter() {
        return new ColorUiMode(this.sku);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    @Override
    protected IUiMode getModeLeft() {
        return new MicUiMode(this.sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new ScenesUiMode(this.sku);
    }

}
