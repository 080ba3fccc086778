/*
 * Butter Knife binding that fills CalibrationAc's container field from the ac_container view and
 * clears it again on unbind.
 */
package com.lanronia.pact_tvlightv4.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv4.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CalibrationAc_ViewBinding implements Unbinder {
    private CalibrationAc target;

    @UiThread
    public CalibrationAc_ViewBinding(CalibrationAc target, View source) {
        this.target = target;

        // Throws when the layout lacks ac_container or that view is not a PercentRelativeLayout.
        target.container = Utils.findRequiredViewAsType(source, R.id.ac_container, "field 'container'", PercentRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalibrationAc target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
