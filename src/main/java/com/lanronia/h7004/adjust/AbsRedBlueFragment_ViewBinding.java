/*
 * Butter Knife binding for AbsRedBlueFragment. The constructor looks up plant_icon and plant_des
 * in the source view and assigns them to the target's fields. unbind nulls those fields and drops
 * the target.
 */
package com.lanronia.h7004.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h7004.R;

public class AbsRedBlueFragment_ViewBinding implements Unbinder {
    private AbsRedBlueFragment target;

    @UiThread
    public AbsRedBlueFragment_ViewBinding(AbsRedBlueFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class.
        target.plantIconIv = Utils.findRequiredViewAsType(source, R.id.plant_icon, "field 'plantIconIv'", ImageView.class);
        target.plantDesTv = Utils.findRequiredViewAsType(source, R.id.plant_des, "field 'plantDesTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsRedBlueFragment target = this.target;
        // Because target is cleared below, a second unbind throws here instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.plantIconIv = null;
        target.plantDesTv = null;
    }
}
