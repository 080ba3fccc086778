/*
 * Binds the four view fields of a CmdItemAdapter.ViewHolder to views found under one item's root
 * view, and clears them again on unbind. Each lookup uses findRequiredViewAsType, which throws if
 * the id is missing from the layout or the view has a different type.
 */
package com.lanronia.home.main.device.scenes.dialog.cmd;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class CmdItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CmdItemAdapter.ViewHolder target;

    @UiThread
    public CmdItemAdapter$ViewHolder_ViewBinding(CmdItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
        target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
        target.pb_wating = Utils.findRequiredViewAsType(source, R.id.pb_wating, "field 'pb_wating'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CmdItemAdapter.ViewHolder target = this.target;
        // The target is nulled on the first unbind, so any later call fails here rather than
        // silently writing nulls again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the holder's references to the row's views once the binding is
        // released.
        target.tv_device_name = null;
        target.img_icon = null;
        target.img_status = null;
        target.pb_wating = null;
    }
}
