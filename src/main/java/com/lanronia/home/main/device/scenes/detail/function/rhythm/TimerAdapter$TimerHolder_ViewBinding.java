/*
 * Binds TimerHolder's views and wires its two click targets. The constructor fills the text, list
 * and divider fields, then attaches debounced click listeners that forward the preview label to
 * onClickPreview and the whole row to onClickItem. The two clicked views are kept so unbind can
 * detach their listeners after nulling the fields.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class TimerAdapter$TimerHolder_ViewBinding implements Unbinder {
    private TimerAdapter.TimerHolder target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View previewView;
    private View itemView;

    @UiThread
    public TimerAdapter$TimerHolder_ViewBinding(final TimerAdapter.TimerHolder target, View source) {
        this.target = target;

        View view;
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'rvDevices'", RecyclerView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // One lookup serves both the tvPreview field and its click listener, so the id must exist
        // in the layout.
        view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onClickPreview'");
        target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", TextView.class);
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreview();
            }
        });
        // The row container is needed only for its listener and is never stored on the holder.
        view = Utils.findRequiredView(source, R.id.rl_item, "method 'onClickItem'");
        itemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerAdapter.TimerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.rvDevices = null;
        target.line = null;
        target.tvPreview = null;

        // Clearing the listeners drops the anonymous classes' hold on the captured holder.
        previewView.setOnClickListener(null);
        previewView = null;
        itemView.setOnClickListener(null);
        itemView = null;
    }
}
