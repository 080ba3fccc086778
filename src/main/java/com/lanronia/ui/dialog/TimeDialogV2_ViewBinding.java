/*
 * Connects a TimeDialogV2 to its inflated layout. The constructor stores the title, both number
 * pickers, the AM/PM wheel and the two buttons into the dialog's fields and routes debounced taps
 * on cancel and done to the dialog's handlers. unbind, callable once, nulls those fields and
 * detaches both listeners.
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

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;

public class TimeDialogV2_ViewBinding implements Unbinder {
    private TimeDialogV2 target;

    private View btnCancelView;

    private View btnDoneView;

    @UiThread
    public TimeDialogV2_ViewBinding(final TimeDialogV2 target, View source) {
        this.target = target;

        View view;
        // am_picker is required here, so both the 24-hour and the 12-hour layout the dialog can
        // choose must contain it.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", NumberPickerView.class);
        target.minPicker = Utils.findRequiredViewAsType(source, R.id.min_picker, "field 'minPicker'", NumberPickerView.class);
        target.amPicker = Utils.findRequiredViewAsType(source, R.id.am_picker, "field 'amPicker'", WheelPicker.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
        target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
        btnCancelView = view;
        // This debounce filters repeat taps before the dialog's own rapid-click check runs.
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
        TimeDialogV2 target = this.target;
        // A second unbind is refused because the stored views are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.hourPicker = null;
        target.minPicker = null;
        target.amPicker = null;
        target.btnCancelTv = null;
        target.btnDoneTv = null;

        // Detaching each listener releases its captured reference to the dialog.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
    }
}
