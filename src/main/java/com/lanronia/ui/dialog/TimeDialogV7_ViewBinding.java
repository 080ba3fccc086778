/*
 * Connects a TimeDialogV7 to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor looks up the title text view and three wheel pickers by id and stores them in the
 * dialog's fields. It also routes the done and cancel buttons to the dialog's click handlers. The
 * two button views are kept so unbind can detach their listeners later; unbind must come after the
 * constructor and can run only once.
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

public class TimeDialogV7_ViewBinding implements Unbinder {
    private TimeDialogV7 target;

    private View btnDoneView;
    private View btnCancelView;

    /**
     * Runs on the UI thread once the layout exists. Each required lookup fails with an error
     * naming the quoted field or method if its id is missing from source.
     */
    @UiThread
    public TimeDialogV7_ViewBinding(final TimeDialogV7 target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.leftPicker = Utils.findRequiredViewAsType(source, R.id.left_picker, "field 'leftPicker'", WheelPicker.class);
        target.centerPicker = Utils.findRequiredViewAsType(source, R.id.center_picker, "field 'centerPicker'", WheelPicker.class);
        target.rightPicker = Utils.findRequiredViewAsType(source, R.id.right_picker, "field 'rightPicker'", WheelPicker.class);
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickBtnDone'");
        btnDoneView = view;
        // The DebouncingOnClickListener's doClick forwards to the dialog's handler without passing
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
        TimeDialogV7 target = this.target;
        // A second unbind fails fast rather than working on views it has already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.leftPicker = null;
        target.centerPicker = null;
        target.rightPicker = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views
        // stop holding a reference to the dialog.
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
