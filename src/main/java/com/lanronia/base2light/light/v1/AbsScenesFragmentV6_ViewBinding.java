/*
 * Extends the parent binding with the extension container and speed bar of AbsScenesFragmentV6.
 * The constructor lets the parent bind first and then looks up both views. unbind nulls them,
 * throwing if the bindings were already cleared, and then calls the parent unbind; no click
 * listeners are added at this level.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsScenesFragmentV6_ViewBinding extends AbsScenesFragmentV1_ViewBinding {
    private AbsScenesFragmentV6 target;


    @UiThread
    public AbsScenesFragmentV6_ViewBinding(final AbsScenesFragmentV6 target, View source) {
        super(target, source);

        this.target = target;

        target.extContainer = Utils.findRequiredView(source, R.id.ext_container, "field 'extContainer'");
        target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_progress, "field 'speedSeekBar'", LinearProgressSeekBarV1.class);
    }

    @Override
    public void unbind() {
        AbsScenesFragmentV6 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.extContainer = null;
        target.speedSeekBar = null;

        super.unbind();
    }
}
