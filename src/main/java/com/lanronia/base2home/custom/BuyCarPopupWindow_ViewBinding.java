/*
 * Hooks the icon view of a BuyCarPopupWindow layout to its onClick method. No field is set; the
 * view is kept only so unbind can detach its listener. Binding fails if the layout has no icon id,
 * and a second unbind throws.
 */
package com.lanronia.base2home.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BuyCarPopupWindow_ViewBinding implements Unbinder {
    private BuyCarPopupWindow target;

    private View viewIcon;

    @UiThread
    public BuyCarPopupWindow_ViewBinding(final BuyCarPopupWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.icon, "method 'onClick'");
        viewIcon = view;
        // Debouncing stops a quick double tap from logging the cart event and opening the browser
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyCarPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        viewIcon.setOnClickListener(null);
        viewIcon = null;
    }
}
