/*
 * Binds the name text of DiyUI and routes clicks on container_diy_ui to onClickDiy through
 * ButterKnife's debouncing listener, then undoes both on unbind.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class DiyUI_ViewBinding implements Unbinder {
    private DiyUI target;

    private View containerView;

    @UiThread
    public DiyUI_ViewBinding(final DiyUI target, View source) {
        this.target = target;

        target.diyNameTv = Utils.findRequiredViewAsType(source, R.id.diy_name, "field 'diyNameTv'", TextView.class);

        // The description names the method, so a missing container id is reported against
        // onClickDiy.
        containerView = Utils.findRequiredView(source, R.id.container_diy_ui, "method 'onClickDiy'");
        containerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDiy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiyUI target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.diyNameTv = null;

        // The anonymous listener holds target, so removing it stops the view from referring to the
        // DiyUI after unbind.
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
