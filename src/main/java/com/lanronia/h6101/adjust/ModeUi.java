/*
 * Fills the three-slot mode bar: video in the center, music on the left and color on the right.
 * Each getter builds a new UI mode for the same sku every time it is called.
 */
package com.lanronia.h6101.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

class ModeUi extends AbsMode3UIV1 {
    public ModeUi(AppCompatActivity context, String sku) {
        super(context, sku);
    }

    @Override
    protected IUiMode getModeCenter() {
        return new VideoUiMode(sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new MusicUiMode(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new ColorUiMode(sku);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }


}
