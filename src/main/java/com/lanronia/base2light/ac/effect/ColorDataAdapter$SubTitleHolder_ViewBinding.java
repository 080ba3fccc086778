/*
 * Binds the TextView with id model_name of a SubTitleHolder row into tvName; unbind nulls that
 * field and the stored target, and a second unbind throws IllegalStateException.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ColorDataAdapter$SubTitleHolder_ViewBinding implements Unbinder {
    private ColorDataAdapter.SubTitleHolder target;

    @UiThread
    public ColorDataAdapter$SubTitleHolder_ViewBinding(ColorDataAdapter.SubTitleHolder target, View source) {
        this.target = target;

        // TitleHolder's binding looks up the same model_name id, so both title layouts carry their
        // text view under one id.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorDataAdapter.SubTitleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
    }
}
