/*
 * Wires a TabDeviceFragment to a view hierarchy. The constructor looks up each view by resource id
 * and stores it in the fragment's fields. It also attaches debouncing click listeners that call
 * five of the fragment's handler methods. unbind reverses this: it nulls the fields, detaches the
 * listeners and drops the views kept here. The target field holds the bound state: it is non-null
 * from construction until the first unbind, and a second unbind throws.
 */
package com.lanronia.home.main.device;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragLinearLayout;
import com.lanronia.home.R;

public class TabDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a repeated unbind is detected.
     */
    private TabDeviceFragment target;

    /**
     * Each view that received a click listener is kept so unbind can detach it. For three of them
     * (notify close, notify hint, add devices) the fragment has no field, so these references are
     * the only handle.
     */
    private View hintUnableView;
    private View eUserContainerView;
    private View notifyCloseView;
    private View notifyHintView;
    private View addDevicesView;

    @UiThread
    public TabDeviceFragment_ViewBinding(final TabDeviceFragment target, View source) {
        this.target = target;

        // The findRequired* lookups fail with an exception if the id is absent from source; the
        // quoted text names the field or method for that error message.
        target.hintDes = Utils.findRequiredViewAsType(source, R.id.hint_des, "field 'hintDes'", TextView.class);
        target.hintContainer = Utils.findRequiredView(source, R.id.hint_container, "field 'hintContainer'");
        target.hintShowContainer = Utils.findRequiredView(source, R.id.hint_show_container, "field 'hintShowContainer'");
        View view;
        // One lookup serves both the field and the click handler; castView then checks that the
        // view really is a TextView.
        view = Utils.findRequiredView(source, R.id.hint_unable, "field 'hintUnable' and method 'onClickUnable'");
        target.hintUnable = Utils.castView(view, R.id.hint_unable, "field 'hintUnable'", TextView.class);
        hintUnableView = view;
        // The debouncing listener collapses rapid repeat clicks, so onClickUnable is not invoked
        // several times for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickUnable(clicked);
            }
        });
        target.hintNotifyContainer = Utils.findRequiredView(source, R.id.hint_notify_container, "field 'hintNotifyContainer'");
        target.hintFreshDone = Utils.findRequiredView(source, R.id.hint_fresh_done, "field 'hintFreshDone'");
        target.hintFreshFail = Utils.findRequiredView(source, R.id.hint_fresh_fail, "field 'hintFreshFail'");
        target.hintFreshLoading = Utils.findRequiredView(source, R.id.hint_fresh_loading, "field 'hintFreshLoading'");
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", DragLinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
        target.eUserContainer = Utils.findRequiredView(source, R.id.e_user_container, "field 'eUserContainer' and method 'onClickEUserApply'");
        // Also kept separately because unbind nulls the fragment's eUserContainer field before
        // detaching this listener.
        eUserContainerView = target.eUserContainer;
        target.eUserContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEUserApply(clicked);
            }
        });
        target.eUserIcon = Utils.findRequiredViewAsType(source, R.id.e_user_icon, "field 'eUserIcon'", ImageView.class);
        target.eUserApply = Utils.findRequiredView(source, R.id.e_user_apply, "field 'eUserApply'");
        target.eUserDes = Utils.findRequiredView(source, R.id.e_user_des, "field 'eUserDes'");
        // This view is bound only to a method, so notifyCloseView is the only reference to it.
        view = Utils.findRequiredView(source, R.id.hint_notify_icon, "method 'onClickNotificationMessageClose'");
        notifyCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickNotificationMessageClose(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.hint_notify_hint, "method 'onClickNotificationMessageHint'");
        notifyHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickNotificationMessageHint(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_devices, "method 'onAddDevices'");
        addDevicesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddDevices(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets target be cleared first while the fragment's fields remain reachable
        // through t.
        TabDeviceFragment t = this.target;
        if (t != null) {
            this.target = null;
            t.hintDes = null;
            t.hintContainer = null;
            t.hintShowContainer = null;
            t.hintUnable = null;
            t.hintNotifyContainer = null;
            t.hintFreshDone = null;
            t.hintFreshFail = null;
            t.hintFreshLoading = null;
            t.itemContainer = null;
            t.scrollView = null;
            t.eUserContainer = null;
            t.eUserIcon = null;
            t.eUserApply = null;
            t.eUserDes = null;

            // Listeners are removed through the stored views because the fragment's fields were
            // already nulled above.
            hintUnableView.setOnClickListener(null);
            hintUnableView = null;

            eUserContainerView.setOnClickListener(null);
            eUserContainerView = null;

            notifyCloseView.setOnClickListener(null);
            notifyCloseView = null;
            notifyHintView.setOnClickListener(null);
            notifyHintView = null;
            addDevicesView.setOnClickListener(null);
            addDevicesView = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
