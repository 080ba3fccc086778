/*
 * Wires ConnectUI's delete hint field and click handler when constructed, on top of the base
 * binding, and releases them again in unbind.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pickupbox.R;
import com.lanronia.ui.component.ConnectUIV1_ViewBinding;

public class ConnectUI_ViewBinding extends ConnectUIV1_ViewBinding {
    private ConnectUI target;

    private View deleteHintView;

    @UiThread
    public ConnectUI_ViewBinding(final ConnectUI target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the view is missing, and the message names the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.tv_delete_hint, "field 'deleteHint' and method 'onClickDeleteHint'");
        target.deleteHint = Utils.castView(view, R.id.tv_delete_hint, "field 'deleteHint'", TextView.class);
        deleteHintView = view;
        // The debouncing listener adds a second layer of repeat-click filtering before the
        // ClickUtil check in onClickDeleteHint.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteHint();
            }
        });
    }

    @Override
    public void unbind() {
        ConnectUI target = this.target;
        // The target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deleteHint = null;

        // Removing the listener breaks the view's reference to the target.
        deleteHintView.setOnClickListener(null);
        deleteHintView = null;

        // The base bindings are released last, after this class's own.
        super.unbind();
    }
}
