/*
 * Connects a DragHintDialog's GIF image and temp view fields and its container tap handler to the
 * views of its layout. The container is kept so that unbind() can remove its listener. Taps go
 * through a DebouncingOnClickListener.
 */
package com.lanronia.home.main.device;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class DragHintDialog_ViewBinding implements Unbinder {
    private DragHintDialog target;
    private View containerView;

    @UiThread
    public DragHintDialog_ViewBinding(DragHintDialog target, View source) {
        this.target = target;

        View view;
        target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
        target.temp = Utils.findRequiredView(source, R.id.temp, "field 'temp'");
        view = Utils.findRequiredView(source, R.id.container, "method 'onClickContainer'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind() throws IllegalStateException.
        DragHintDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGif = null;
        target.temp = null;

        containerView.setOnClickListener(null);
        containerView = null;
    }
}
