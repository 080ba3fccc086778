/*
 * Wires a CallActivity to its layout: the constructor looks up each required view under the source
 * view, stores it in the activity's fields, and attaches click listeners that forward to
 * onClickAccept, onClickHandsFree and onClickHangUp. The three clickable views are also kept here
 * so that unbind() can detach their listeners later. unbind() clears the activity's fields and
 * those listeners, and a second call throws IllegalStateException because target is already null.
 */
package com.lanronia.doorbell.call;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.doorbell.R;

/**
 * Connects CallActivity to its views (the ids its numeric bindings stand for) and to its accept,
 * hands-free and hang-up clicks. unbind() releases them and may run only once.
 */
public class CallActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(); null here means the bindings have already
     * been cleared.
     */
    private CallActivity target;

    private View viewAcceptContainer;
    private View viewHandsFreeContainer;
    private View viewHangUp;

    @UiThread
    public CallActivity_ViewBinding(CallActivity target) {
        // Uses the window's decor view as the root for every lookup, so the activity's content
        // must already be set when this constructor runs; findRequiredView fails on any id it
        // cannot find.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CallActivity_ViewBinding(final CallActivity target, View source) {
        this.target = target;

        View view;
        target.view = Utils.findRequiredView(source, R.id.space_view, "field 'view'");
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.callingDes = Utils.findRequiredViewAsType(source, R.id.calling_des, "field 'callingDes'", TextView.class);
        target.callingTimer = Utils.findRequiredViewAsType(source, R.id.calling_timer, "field 'callingTimer'", TextView.class);
        // The same view is stored in the activity field and kept here, so unbind() can still clear
        // its listener after the activity field is nulled; DebouncingOnClickListener suppresses
        // rapid repeated clicks.
        view = Utils.findRequiredView(source, R.id.accept_container, "field 'acceptContainer' and method 'onClickAccept'");
        target.acceptContainer = view;
        viewAcceptContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAccept(v);
            }
        });
        target.networkBad = Utils.findRequiredViewAsType(source, R.id.network_bad, "field 'networkBad'", TextView.class);
        view = Utils.findRequiredView(source, R.id.hands_free_container, "field 'handsFreeContainer' and method 'onClickHandsFree'");
        target.handsFreeContainer = view;
        viewHandsFreeContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHandsFree(v);
            }
        });
        target.handsFreeIcon = Utils.findRequiredViewAsType(source, R.id.hands_free_icon, "field 'handsFreeIcon'", ImageView.class);
        // Hang-up has no activity field, so only this binding holds the view, which lets its
        // listener be cleared.
        view = Utils.findRequiredView(source, R.id.hang_up, "method 'onClickHangUp'");
        viewHangUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHangUp(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CallActivity target = this.target;
        // Copying target into a local and nulling the field first makes a repeated unbind() fail
        // at once instead of clearing everything a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.deviceName = null;
        target.callingDes = null;
        target.callingTimer = null;
        target.acceptContainer = null;
        target.networkBad = null;
        target.handsFreeContainer = null;
        target.handsFreeIcon = null;

        // The anonymous listeners capture the activity, so they are removed here along with this
        // binding's own references to the views.
        viewAcceptContainer.setOnClickListener(null);
        viewAcceptContainer = null;
        viewHandsFreeContainer.setOnClickListener(null);
        viewHandsFreeContainer = null;
        viewHangUp.setOnClickListener(null);
        viewHangUp = null;
    }
}
