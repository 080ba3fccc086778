/*
 * Binds RemoteControlAc's four state containers and three buttons from the inflated layout. Button
 * clicks go through debouncing listeners to onClick2Pair, onClick2disPair and onClickBack. The
 * button views are kept so that unbind can detach their listeners. unbind also clears every bound
 * field and may run only once.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.straightfloorlamp.R;

public class RemoteControlAc_ViewBinding implements Unbinder {
    private RemoteControlAc target;

    private View confirmView;

    private View disconnectView;

    private View backView;

    @UiThread
    public RemoteControlAc_ViewBinding(final RemoteControlAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the given field or method, if the layout lacks the id.
        // The layout must therefore contain all seven views.
        target.toConnectContainer = Utils.findRequiredView(source, R.id.to_connect_container, "field 'toConnectContainer'");
        target.isConnectContainer = Utils.findRequiredView(source, R.id.is_connecting_container, "field 'isConnectContainer'");
        target.toDisconnectContainer = Utils.findRequiredView(source, R.id.to_disconnect_container, "field 'toDisconnectContainer'");
        target.readInfoFailContainer = Utils.findRequiredView(source, R.id.read_info_fail_container, "field 'readInfoFailContainer'");
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick2Pair'");
        confirmView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, in addition to the
        // activity's own rapid-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick2Pair(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_2disconnect, "method 'onClick2disPair'");
        disconnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick2disPair(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoteControlAc target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toConnectContainer = null;
        target.isConnectContainer = null;
        target.toDisconnectContainer = null;
        target.readInfoFailContainer = null;

        // Removing the listeners stops the views from keeping the activity alive through the
        // anonymous listeners, which capture target.
        confirmView.setOnClickListener(null);
        confirmView = null;
        disconnectView.setOnClickListener(null);
        disconnectView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
