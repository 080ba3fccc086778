/*
 * Connects a ConfirmDialog to its layout. The content text and the btn_cancel and btn_done buttons
 * are found in source and stored in the dialog's fields. The buttons' taps go to onClickBtnCancel
 * and onClickBtnDone. unbind clears those fields and detaches both listeners, and may run only
 * once.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog target;

    /**
     * Stored only so unbind can remove the click listeners it attached.
     */
    private View btnCancelView;
    private View btnDoneView;

    @UiThread
    public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
        this.target = target;

        View view;
        // Lookups throw if the id is missing or the type differs, naming the field, so a layout
        // mismatch shows up as soon as the dialog binds.
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
        target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
        btnCancelView = view;
        // Repeat taps in quick succession are filtered before onClickBtnCancel runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickBtnDone'");
        target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
        btnDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDialog target = this.target;
        // Because the first unbind nulls target, calling it twice fails here rather than clearing
        // views that are no longer bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTv = null;
        target.btnCancelTv = null;
        target.btnDoneTv = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
    }
}
