/*
 * Binds BaseAutoTimeDialog to its layout. The constructor looks up six views by id, casts them
 * into the dialog's fields, and wires four click areas to the dialog's handler methods through
 * DebouncingOnClickListener. Each clickable view is kept in a field so that unbind can remove its
 * listener. unbind works once: it nulls the target, the dialog's view fields and the kept views,
 * and a second call throws IllegalStateException.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.solritor.lightbelt.R;

public class BaseAutoTimeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check there is what detects a repeated call.
     */
    private BaseAutoTimeDialog target;

    private View startTimeAreaView;
    private View endTimeAreaView;
    private View cancelView;
    private View doneView;

    @UiThread
    public BaseAutoTimeDialog_ViewBinding(BaseAutoTimeDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the layout lacks the id or the
        // view cannot be cast to the requested type.
        target.startTimeTag = Utils.findRequiredViewAsType(source, R.id.start_time_tag, "field 'startTimeTag'", TextView.class);
        target.endTimeTag = Utils.findRequiredViewAsType(source, R.id.end_time_tag, "field 'endTimeTag'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", NumberPickerView.class);
        target.minutePicker = Utils.findRequiredViewAsType(source, R.id.min_picker, "field 'minutePicker'", NumberPickerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.start_time_area, "method 'onClickStartArea'");
        startTimeAreaView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable runnable runs on
        // the main thread, so a quick double tap reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartArea(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_area, "method 'onClickEndArea'");
        endTimeAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEndArea(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel(p0);
            }
        });
        // onClickDone also disables this view itself while its listener runs.
        view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local lets the field be nulled at once, while the dialog's view
        // fields are still cleared through the local.
        BaseAutoTimeDialog target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.startTimeTag = null;
        target.endTimeTag = null;
        target.startTime = null;
        target.endTime = null;
        target.hourPicker = null;
        target.minutePicker = null;

        // Removing the listeners drops the anonymous classes, each of which holds a reference to
        // the target.
        startTimeAreaView.setOnClickListener(null);
        this.startTimeAreaView = null;
        endTimeAreaView.setOnClickListener(null);
        this.endTimeAreaView = null;
        cancelView.setOnClickListener(null);
        this.cancelView = null;
        doneView.setOnClickListener(null);
        this.doneView = null;
    }
}
