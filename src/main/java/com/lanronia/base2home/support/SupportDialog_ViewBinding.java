/*
 * Binds SupportDialog's icon and ivSupport image fields and routes clicks on both, through
 * debouncing listeners, to the same onClick handler. Both views are required, so a layout that
 * lacks either id or holds a non-ImageView there fails at binding time. unbind() throws when
 * called a second time.
 */
package com.lanronia.base2home.support;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SupportDialog_ViewBinding implements Unbinder {
    private SupportDialog target;

    private View viewIcon;

    private View viewIvSupport;

    @UiThread
    public SupportDialog_ViewBinding(SupportDialog target, View source) {
        this.target = target;

        View view;
        target.icon = Utils.castView(view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClick'"), R.id.icon, "field 'icon'", ImageView.class);
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.ivSupport = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_support, "field 'ivSupport' and method 'onClick'"), R.id.iv_support, "field 'ivSupport'", ImageView.class);
        viewIvSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so both image fields can
        // still be nulled after the check.
        SupportDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.ivSupport = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the dialog.
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewIvSupport.setOnClickListener(null);
        viewIvSupport = null;
    }
}
