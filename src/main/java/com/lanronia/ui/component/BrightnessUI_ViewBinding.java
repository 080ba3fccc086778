/*
 * Binds BrightnessUI's label and seek bar from the inflated layout and clears them again on
 * unbind. ButterKnife.bind in AbsUI's constructor creates it, and AbsUI.destroy calls unbind.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BrightnessUI_ViewBinding implements Unbinder {
    private BrightnessUI target;

    @UiThread
    public BrightnessUI_ViewBinding(BrightnessUI target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has another type, which fails the
        // BrightnessUI constructor before its body runs.
        target.brightnessPercentTv = Utils.findRequiredViewAsType(source, R.id.brightness_percent, "field 'brightnessPercentTv'", TextView.class);
        target.brightnessProgress = Utils.findRequiredViewAsType(source, R.id.brightness_progress, "field 'brightnessProgress'", LinearProgressSeekBarV1.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrightnessUI target = this.target;
        // A second unbind, such as calling destroy twice, throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.brightnessPercentTv = null;
        target.brightnessProgress = null;
    }
}
