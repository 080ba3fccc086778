/*
 * Binds TemHumWidgetSetActivity to its layout. The constructor looks up each required view by id,
 * checks its type and assigns it to the activity's fields, then connects the OK and back buttons
 * to onBtnOk and onBtnBack through debouncing click listeners. unbind reverses this by clearing
 * the fields and removing both listeners.
 */
package com.lanronia.widget.view.temHumDevice.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.widget.R;

public class TemHumWidgetSetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private TemHumWidgetSetActivity target;

    /**
     * Kept so unbind can remove the OK button's listener.
     */
    private View viewSource;

    /**
     * Kept so unbind can remove the back button's listener.
     */
    private View viewSource1;

    @UiThread
    public TemHumWidgetSetActivity_ViewBinding(final TemHumWidgetSetActivity target,
            View source) {
        this.target = target;

        View view;
        // A missing view, or one of another type, makes the lookup fail here with an error naming
        // the field.
        target.rvDeviceScenes = Utils.findRequiredViewAsType(source, R.id.rcDeviceScenes, "field 'rvDeviceScenes'", RecyclerView.class);
        target.tvTypeTag = Utils.findRequiredViewAsType(source, R.id.tvTypeTag, "field 'tvTypeTag'", TextView.class);
        target.tvAddedTag = Utils.findRequiredViewAsType(source, R.id.tvAddedTag, "field 'tvAddedTag'", TextView.class);
        target.tvAddedNum = Utils.findRequiredViewAsType(source, R.id.tvAddedNum, "field 'tvAddedNum'", TextView.class);
        target.rvAddedDevicesScenes = Utils.findRequiredViewAsType(source, R.id.rcAddedDevicesScenes, "field 'rvAddedDevicesScenes'", DragSortRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOk'");
        viewSource = view;
        // The debouncing listener drops taps that come too quickly after one another before
        // calling onBtnOk.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnOk(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
        viewSource1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TemHumWidgetSetActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceScenes = null;
        target.tvTypeTag = null;
        target.tvAddedTag = null;
        target.tvAddedNum = null;
        target.rvAddedDevicesScenes = null;

        // Removing the listeners stops the buttons from calling into the released activity.
        viewSource.setOnClickListener(null);
        viewSource = null;

        viewSource1.setOnClickListener(null);
        viewSource1 = null;
    }
}
