/*
 * Binds the model_name TextView of a TitleHolder row into tvName, and unbind releases it together
 * with the held target.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ColorDataAdapter$TitleHolder_ViewBinding implements Unbinder {
    private ColorDataAdapter.TitleHolder target;

    @UiThread
    public ColorDataAdapter$TitleHolder_ViewBinding(ColorDataAdapter.TitleHolder target, View source) {
        this.target = target;

        // A missing model_name view makes this lookup throw while the holder is being built.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorDataAdapter.TitleHolder target = this.target;
        // A null target means unbind already ran, and the exception reports the repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
    }
}
