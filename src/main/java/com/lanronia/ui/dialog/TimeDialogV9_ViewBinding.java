/*
 * Connects a TimeDialogV9 to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor fills the title and both number-picker fields. The cancel and done buttons are
 * stored both as TextView fields and as click sources that forward to the dialog's handlers. The
 * button views are kept so unbind can remove their listeners and clear every field, and unbind may
 * run only once.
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

public class TimeDialogV9_ViewBinding implements Unbinder {
    private TimeDialogV9 target;

    private View btnDoneView;
    private View btnCancelView;

    /**
     * Runs on the UI thread once the layout exists. A missing id fails with an error naming the
     * quoted field or method.
     */
    @UiThread
    public TimeDialogV9_ViewBinding(final TimeDialogV9 target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        // The view with id hour_picker fills minPicker, and min_picker fills maxPicker.
        target.minPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'minPicker'", NumberPickerView.class);
        target.maxPicker = Utils.findRequiredViewAsType(source, R.id.min_picker, "field 'maxPicker'", NumberPickerView.class);
        // The found view serves both roles; castView checks that it is a TextView before it is
        // stored.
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
        TimeDialogV9 target = this.target;
        // A second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.minPicker = null;
        target.maxPicker = null;
        target.btnCancelTv = null;
        target.btnDoneTv = null;

        // Removing the listeners frees the anonymous classes that capture target, so the buttons
        // no longer keep the dialog reachable.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
    }
}
