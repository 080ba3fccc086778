/*
 * Connects a ColorItemHolder to its inflated row: the constructor looks up the view with id color
 * as a ColorItemView and stores it in colorView, and unbind drops that reference and the held
 * target.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.ColorItemView;

public class ColorDataAdapter$Adapter$ColorItemHolder_ViewBinding implements Unbinder {
    private ColorDataAdapter.Adapter.ColorItemHolder target;

    @UiThread
    public ColorDataAdapter$Adapter$ColorItemHolder_ViewBinding(
            ColorDataAdapter.Adapter.ColorItemHolder target, View source) {
        this.target = target;

        target.colorView = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", ColorItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorDataAdapter.Adapter.ColorItemHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorView = null;
    }
}
