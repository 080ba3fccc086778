/*
 * Binds SupportDialogV1's icon field and routes its clicks, through a debouncing listener, to
 * onClickIcon. unbind() clears the target, nulls the icon field, detaches the listener, and throws
 * if the binding was already cleared.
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

public class SupportDialogV1_ViewBinding implements Unbinder {
    private SupportDialogV1 target;

    private View viewIcon;

    @UiThread
    public SupportDialogV1_ViewBinding(SupportDialogV1 target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the layout lacks the icon id or holds a non-ImageView there.
        target.icon = Utils.castView(view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClickIcon'"), R.id.icon, "field 'icon'", ImageView.class);
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIcon();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so its icon can still be
        // nulled after the double-unbind check.
        SupportDialogV1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
    }
}
