/*
 * Connects a ConfirmDialogV4 to its inflated layout. The constructor finds the title, content,
 * "no" and "yes" views inside source, stores them in the dialog's fields, and sends taps on the
 * two buttons to onClickBtnCancel and onClickBtnDone. Binding must happen on the UI thread before
 * the dialog reads those fields. unbind reverses it once and throws if called again.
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
import com.lanronia.base2home.main.about.SpanTextView;

public class ConfirmDialogV4_ViewBinding implements Unbinder {
    private ConfirmDialogV4 target;

    /**
     * Kept so unbind can detach the click listeners after the dialog's own fields have been
     * nulled.
     */
    private View noView;
    private View yesView;

    @UiThread
    public ConfirmDialogV4_ViewBinding(final ConfirmDialogV4 target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type, and the quoted
        // field name appears in the message. A layout change therefore fails at bind time rather
        // than as a later null field.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", SpanTextView.class);
        view = Utils.findRequiredView(source, R.id.no, "field 'btnCancelTv' and method 'onClickBtnCancel'");
        target.btnCancelTv = Utils.castView(view, R.id.no, "field 'btnCancelTv'", TextView.class);
        noView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession before
        // forwarding to the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.yes, "field 'btnDoneTv' and method 'onClickBtnDone'");
        target.btnDoneTv = Utils.castView(view, R.id.yes, "field 'btnDoneTv'", TextView.class);
        yesView = view;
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
        ConfirmDialogV4 target = this.target;
        // target doubles as the "still bound" flag, so a second unbind throws here instead of
        // touching already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.contentTv = null;
        target.btnCancelTv = null;
        target.btnDoneTv = null;

        noView.setOnClickListener(null);
        noView = null;
        yesView.setOnClickListener(null);
        yesView = null;
    }
}
