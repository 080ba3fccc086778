/*
 * Looks up the RecyclerView with id rv_color in a ColorHolder's row and stores it in rvColor;
 * unbind clears both that field and the stored target, after which the holder no longer refers to
 * the view.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ColorDataAdapter$ColorHolder_ViewBinding implements Unbinder {
    private ColorDataAdapter.ColorHolder target;

    @UiThread
    public ColorDataAdapter$ColorHolder_ViewBinding(ColorDataAdapter.ColorHolder target, View source) {
        this.target = target;

        target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorDataAdapter.ColorHolder target = this.target;
        // Calling unbind twice throws because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvColor = null;
    }
}
