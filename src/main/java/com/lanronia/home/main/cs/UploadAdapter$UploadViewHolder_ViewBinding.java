/*
 * Binds the five views of one upload list row to the holder's fields by id, throwing
 * IllegalStateException when a view is missing or of the wrong type, and unbind nulls them again.
 * No click listeners are set here; the holder wires its delete button itself.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class UploadAdapter$UploadViewHolder_ViewBinding implements Unbinder {
    private UploadAdapter.UploadViewHolder target;

    @UiThread
    public UploadAdapter$UploadViewHolder_ViewBinding(UploadAdapter.UploadViewHolder target, View source) {
        this.target = target;

        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
        target.iconFlagIv = Utils.findRequiredViewAsType(source, R.id.icon_flag, "field 'iconFlagIv'", ImageView.class);
        target.opDelete = Utils.findRequiredViewAsType(source, R.id.op_delete, "field 'opDelete'", ImageView.class);
        target.progressPb = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressPb'", ProgressBar.class);
        target.failIv = Utils.findRequiredViewAsType(source, R.id.fail_icon, "field 'failIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadAdapter.UploadViewHolder target = this.target;
        // unbind is one-shot: the first call nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconIv = null;
        target.iconFlagIv = null;
        target.opDelete = null;
        target.progressPb = null;
        target.failIv = null;
    }
}
