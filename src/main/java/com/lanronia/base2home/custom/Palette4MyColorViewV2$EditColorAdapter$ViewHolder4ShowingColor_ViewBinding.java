/*
 * Wires a color cell to its holder: the required color view is found, cast to ColorItemView and
 * stored in the holder's icon field, and it gets a debouncing click listener that calls
 * onClickEditColor. unbind clears the listener and the icon field, and throws
 * IllegalStateException when called a second time.
 */
package com.lanronia.base2home.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.ColorItemView;

public class Palette4MyColorViewV2$EditColorAdapter$ViewHolder4ShowingColor_ViewBinding implements Unbinder {
    private Palette4MyColorViewV2.EditColorAdapter.ViewHolder4ShowingColor target;

    private View colorView;

    @UiThread
    public Palette4MyColorViewV2$EditColorAdapter$ViewHolder4ShowingColor_ViewBinding(Palette4MyColorViewV2.EditColorAdapter.ViewHolder4ShowingColor target,
                                                                                      View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.color, "field 'icon' and method 'onClickEditColor'");
        target.icon = Utils.castView(view, R.id.color, "field 'icon'", ColorItemView.class);
        colorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEditColor();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is kept so the holder's icon field can still be cleared after this.target
        // is nulled.
        Palette4MyColorViewV2.EditColorAdapter.ViewHolder4ShowingColor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        colorView.setOnClickListener(null);
        colorView = null;

        target.icon = null;
    }
}
