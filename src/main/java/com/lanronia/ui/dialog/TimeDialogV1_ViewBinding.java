/*
 * Wires a TimeDialogV1 to its inflated layout. The constructor looks up each required view under
 * source and stores seven text and picker views plus the two button views into the dialog's
 * fields. It then attaches debounced click listeners that forward taps on cancel, done and the
 * open-time and close-time containers to the dialog's handlers. unbind reverses this exactly once,
 * nulling the dialog's fields and detaching every listener.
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

public class TimeDialogV1_ViewBinding implements Unbinder {
    /**
     * Dialog being bound; it becomes null after unbind, which is how a second unbind is detected.
     */
    private TimeDialogV1 target;

    /**
     * These clickable views are kept only so unbind can detach their listeners; the two containers
     * have no matching field on the dialog.
     */
    private View btnCancelView;

    private View btnDoneView;

    private View openTimeContainerView;

    private View closeTimeContainerView;

    @UiThread
    public TimeDialogV1_ViewBinding(final TimeDialogV1 target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the quoted field if the id is missing or the view
        // has another type, so the layout must contain all these ids.
        target.openTimeLabelTv = Utils.findRequiredViewAsType(source, R.id.open_time_label, "field 'openTimeLabelTv'", TextView.class);
        target.openTimeShowingTv = Utils.findRequiredViewAsType(source, R.id.open_time_showing, "field 'openTimeShowingTv'", TextView.class);
        target.closeTimeLabelTv = Utils.findRequiredViewAsType(source, R.id.close_time_label, "field 'closeTimeLabelTv'", TextView.class);
        target.closeTimeShowingTv = Utils.findRequiredViewAsType(source, R.id.close_time_showing, "field 'closeTimeShowingTv'", TextView.class);
        target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", NumberPickerView.class);
        target.minPicker = Utils.findRequiredViewAsType(source, R.id.min_picker, "field 'minPicker'", NumberPickerView.class);
        target.amPicker = Utils.findRequiredViewAsType(source, R.id.am_picker, "field 'amPicker'", WheelPicker.class);
        // Cancel and done are fetched once as plain views, so the same object is cast into the
        // dialog's field and also given a click listener.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
        target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
        btnCancelView = view;
        // The debounced listener filters rapid repeat taps before calling the dialog; the
        // anonymous class holds the final target, which is why unbind removes it.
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
        view = Utils.findRequiredView(source, R.id.open_time_container, "method 'onClickTimeOpenContainer'");
        openTimeContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimeOpenContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_time_container, "method 'onClickTimeCloseContainer'");
        closeTimeContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimeCloseContainer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeDialogV1 target = this.target;
        // A second unbind is refused because the view fields are already null and the detach calls
        // below would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.openTimeLabelTv = null;
        target.openTimeShowingTv = null;
        target.closeTimeLabelTv = null;
        target.closeTimeShowingTv = null;
        target.hourPicker = null;
        target.minPicker = null;
        target.amPicker = null;
        target.btnCancelTv = null;
        target.btnDoneTv = null;

        // Removing each listener drops its captured reference to the dialog, so the views no
        // longer keep the dialog reachable.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
        openTimeContainerView.setOnClickListener(null);
        openTimeContainerView = null;
        closeTimeContainerView.setOnClickListener(null);
        closeTimeContainerView = null;
    }
}
