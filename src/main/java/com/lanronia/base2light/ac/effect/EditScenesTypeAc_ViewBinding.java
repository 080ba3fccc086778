/*
 * Uses ButterKnife to bind EditScenesTypeAc. It looks up the drag-sort list into rvType and
 * attaches debounced click listeners to the back and add buttons, which call onClickBack and
 * onAddType. unbind reverses each step and can run only once.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2light.R;

public class EditScenesTypeAc_ViewBinding implements Unbinder {
    private EditScenesTypeAc target;

    private View viewBack;

    private View viewAddType;

    @UiThread
    public EditScenesTypeAc_ViewBinding(final EditScenesTypeAc target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception if the layout lacks this id or the view has
        // another type.
        target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", DragSortRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_type, "method 'onAddType'");
        viewAddType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddType();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EditScenesTypeAc target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvType = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAddType.setOnClickListener(null);
        viewAddType = null;
    }
}
