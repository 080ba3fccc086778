/*
 * Supplies the three panels of the light's mode area, each built for the device sku: music on the
 * left, colour in the centre and scenes on the right. The colour and scenes panels also get the
 * shared IArguments source, so they can read per-mode values from the owning UI.
 */
package com.lanronia.bulblightstringv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.bulblightstringv1.adjust.ui.ColorUiMode;
import com.lanronia.bulblightstringv1.adjust.ui.MusicUiMode;
import com.lanronia.bulblightstringv1.adjust.ui.ScenesUiMode;

/**
 * 灯的模式
 */
public class ModeUiV1 extends AbsMode3UIV1 {

    public ModeUiV1(@NonNull AppCompatActivity activity,@androidx.annotation.NonNull String sku, @NonNull IArguments arguments) {
        // The super constructor takes arguments before sku, which is the reverse of this
        // constructor's order.
        super(activity,arguments,sku);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }

    @Override
    protected IUiMode getModeLeft() {
        return new MusicUiMode(sku);
    }

    @Override
    protected IUiMode getModeCenter() {
        return new ColorUiMode(sku,arguments);
    }

    @Override
    protected IUiMode getModeRight() {
        return new ScenesUiMode(sku,arguments);
    }
}
