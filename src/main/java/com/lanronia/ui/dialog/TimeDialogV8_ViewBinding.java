/*
 * Connects a TimeDialogV8 to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor looks up the title, the feet, inch and unit wheels, and the centimetre wheel by id,
 * and stores each in the matching dialog field. It also routes the done and cancel buttons to the
 * dialog's handlers. The two button views are kept so unbind can detach their listeners, and
 * unbind may run only once, after construction.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;

public class TimeDialogV8_ViewBinding implements Unbinder {
    private TimeDialogV8 target;

    private View btnDoneView;
    private View btnCancelView;

    /**
     * Runs on the UI thread once the layout exists. A missing id fails with an error naming the
     * quoted field or method.
     */
    @UiThread
    public TimeDialogV8_ViewBinding(final TimeDialogV8 target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.leftPicker = Utils.findRequiredViewAsType(source, R.id.left_picker, "field 'leftPicker'", WheelPicker.class);
        target.centerPicker = Utils.findRequiredViewAsType(source, R.id.center_picker, "field 'centerPicker'", WheelPicker.class);
        target.rightPicker = Utils.findRequiredViewAsType(source, R.id.right_picker, "field 'rightPicker'", WheelPicker.class);
        target.heightPicker = Utils.findRequiredViewAsType(source, R.id.height_picker, "field 'heightPicker'", WheelPicker.class);
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickBtnDone'");
        btnDoneView = view;
        // Each DebouncingOnClickListener forwards doClick to the dialog's handler without passing
        // the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeDialogV8 target = this.target;
        // A repeated unbind throws rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.leftPicker = null;
        target.centerPicker = null;
        target.rightPicker = null;
        target.heightPicker = null;

        // Detaching the listeners releases the anonymous classes that capture target, so the views
        // no longer reach the dialog.
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
