/*
 * Connects ClipView's two annotated fields to views looked up by id in the source view; a lookup
 * fails if either view is absent. unbind clears both fields and nulls target, so a second unbind
 * call throws instead of clearing again.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ClipView_ViewBinding implements Unbinder {
    private ClipView target;

    @UiThread
    public ClipView_ViewBinding(ClipView target, View source) {
        this.target = target;

        target.imageShow = Utils.findRequiredViewAsType(source, R.id.showing, "field 'imageShow'", ImageView.class);
        target.clipShape = Utils.findRequiredView(source, R.id.clip_shape, "field 'clipShape'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageShow = null;
        target.clipShape = null;
    }
}
