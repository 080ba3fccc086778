/*
 * Wires the add-color cell to its holder: the constructor finds the required icon view in source
 * and gives it a debouncing click listener that calls onClickColorAdd. unbind removes that
 * listener and drops both references; a second call throws IllegalStateException because target is
 * already null.
 */
package com.lanronia.base2home.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class Palette4MyColorViewV2$EditColorAdapter$ViewHolder4AddColor_ViewBinding implements Unbinder {
    private Palette4MyColorViewV2.EditColorAdapter.ViewHolder4AddColor target;

    private View iconView;

    @UiThread
    public Palette4MyColorViewV2$EditColorAdapter$ViewHolder4AddColor_ViewBinding(Palette4MyColorViewV2.EditColorAdapter.ViewHolder4AddColor target,
                                                                                  View source) {
        this.target = target;

        View view;
        // Throws if the layout has no icon view; the message names the handler that needed it.
        view = Utils.findRequiredView(source, R.id.icon, "method 'onClickColorAdd'");
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickColorAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        iconView.setOnClickListener(null);
        iconView = null;


    }
}
