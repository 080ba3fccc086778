/*
 * Butter Knife binding for `ThreeTwoOneAc`. The constructor finds the countdown TextView in the
 * given root and assigns it to the activity's field, failing if the view is absent. `unbind`
 * clears that field and the target.
 */
package com.lanronia.skipv1.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.skipv1.R;

public class ThreeTwoOneAc_ViewBinding implements Unbinder {
    private ThreeTwoOneAc target;

    @UiThread
    public ThreeTwoOneAc_ViewBinding(ThreeTwoOneAc target, View source) {
        this.target = target;

        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountDown'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreeTwoOneAc target = this.target;
        // A null target means `unbind` already ran, so a second call throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCountDown = null;
    }
}
