/*
 * Connects a TimeDialogV3 to its inflated layout. The constructor stores the title, the number
 * picker and the two buttons into the dialog's fields and sends debounced taps on cancel and done
 * to the dialog's handlers; unbind, allowed once, clears the fields and removes both listeners.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lanronia.base2home.R;

public class TimeDialogV3_ViewBinding implements Unbinder {
    private TimeDialogV3 target;

    private View btnCancelView;

    private View btnDoneView;

    @UiThread
    public TimeDialogV3_ViewBinding(final TimeDialogV3 target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, when the id is absent or holds
        // another view type.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.minutesPicker = Utils.findRequiredViewAsType(source, R.id.minutes_picker, "field 'minutesPicker'", NumberPickerView.class);
        // The button is kept both as the dialog's TextView field and as btnCancelView, so unbind
        // can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
        target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
        btnCancelView = view;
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
        TimeDialogV3 target = this.target;
        // A repeated unbind is refused because the views it would detach are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.minutesPicker = null;
        target.btnCancelTv = null;
        target.btnDoneTv = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
    }
}
