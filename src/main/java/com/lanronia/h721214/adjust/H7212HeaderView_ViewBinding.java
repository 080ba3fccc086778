/*
 * Connects an H7212HeaderView to its inflated layout. The constructor looks up each required view
 * by id and stores the typed views in the target's fields. It gives every tappable view a
 * debouncing click listener that forwards to the matching target method. The constructor also
 * keeps its own reference to each tappable view so that unbind can later clear every listener. It
 * must run on the UI thread. unbind reverses the work exactly once.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class H7212HeaderView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value means the bindings have already been cleared.
     */
    private H7212HeaderView target;

    /**
     * The view references from here on exist only so that unbind can detach listeners. Views that
     * get no listener, such as the ConnectView and the name label, have no entry here.
     */
    private View viewNetFailContainer;
    private View viewConnectController;
    private View viewUnable;
    private View viewIvOpen;
    private View viewIvNl;
    private View viewIvLl;
    private View viewTvNl;
    private View viewIvNlArrow;
    private View viewTvLl;
    private View viewIvLlArrow;
    private View viewIvListen;
    private View viewTvListen;
    private View viewIvListenArrow;
    private View viewRetryConnect;

    @UiThread
    public H7212HeaderView_ViewBinding(final H7212HeaderView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source. The description string names
        // the field and method and is used in that error message.
        view = Utils.findRequiredView(source, R.id.net_fail_container, "field 'netFailContainer' and method 'onClickUnableView'");
        target.netFailContainer = view;
        viewNetFailContainer = view;
        // Each listener is a DebouncingOnClickListener. It swallows a repeat tap that arrives
        // before the previous tap's reset runs on the main thread, then calls the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnableView();
            }
        });
        view = Utils.findRequiredView(source, R.id.connect_controller, "field 'connectController' and method 'onClickUnableView'");
        target.connectController = view;
        viewConnectController = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnableView();
            }
        });
        // Bound as a field only, so it gets no listener and needs no stored reference.
        target.connectView = Utils.findRequiredViewAsType(source, R.id.connect_view, "field 'connectView'", ConnectView.class);
        view = Utils.findRequiredView(source, R.id.unable_view, "field 'unableView' and method 'onClickUnableView'");
        target.unableView = view;
        viewUnable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnableView();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onClickOpen'");
        // castView checks that the view is an ImageView and fails with the given description if it
        // is not. The uncast View is still kept for unbind.
        target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
        viewIvOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOpen(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nl, "field 'ivNl' and method 'onClickLightOpen'");
        target.ivNl = Utils.castView(view, R.id.iv_nl, "field 'ivNl'", ImageView.class);
        viewIvNl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightOpen(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ll, "field 'ivLl' and method 'onClickSongOpen'");
        target.ivLl = Utils.castView(view, R.id.iv_ll, "field 'ivLl'", ImageView.class);
        viewIvLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSongOpen(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // These views are bound only for clicks and never assigned to the target. Several ids
        // share one handler: two ids lead to onClickLightDetail, two to onClickSongDetail and
        // three to onClickListen.
        view = Utils.findRequiredView(source, R.id.tv_nl, "method 'onClickLightDetail'");
        viewTvNl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nl_arrow, "method 'onClickLightDetail'");
        viewIvNlArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLightDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ll, "method 'onClickSongDetail'");
        viewTvLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSongDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ll_arrow, "method 'onClickSongDetail'");
        viewIvLlArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSongDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_listen, "method 'onClickListen'");
        viewIvListen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListen(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_listen, "method 'onClickListen'");
        viewTvListen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListen(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_listen_arrow, "method 'onClickListen'");
        viewIvListenArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListen(v);
            }
        });
        // The retry button sits inside the failure overlay. Its tap goes to onClickRetry, which
        // the header forwards as onHeaderRetry.
        view = Utils.findRequiredView(source, R.id.retry_connect, "method 'onClickRetry'");
        viewRetryConnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetry(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final H7212HeaderView target = this.target;
        // A second unbind call fails here instead of failing later with a null pointer on the
        // already cleared view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own target reference is cleared before anything else, so even if a later
        // step throws, the guard above still reports the bindings as cleared.
        this.target = null;

        // Clears every view field the constructor assigned, so the header object no longer refers
        // to the layout's views.
        target.netFailContainer = null;
        target.connectController = null;
        target.connectView = null;
        target.unableView = null;
        target.ivOpen = null;
        target.ivNl = null;
        target.ivLl = null;
        target.tvName = null;

        // Removes each listener before dropping the reference, because the anonymous listeners
        // keep a reference to the target.
        viewNetFailContainer.setOnClickListener(null);
        viewNetFailContainer = null;
        viewConnectController.setOnClickListener(null);
        viewConnectController = null;
        viewUnable.setOnClickListener(null);
        viewUnable = null;
        viewIvOpen.setOnClickListener(null);
        viewIvOpen = null;
        viewIvNl.setOnClickListener(null);
        viewIvNl = null;
        viewIvLl.setOnClickListener(null);
        viewIvLl = null;
        viewTvNl.setOnClickListener(null);
        viewTvNl = null;
        viewIvNlArrow.setOnClickListener(null);
        viewIvNlArrow = null;
        viewTvLl.setOnClickListener(null);
        viewTvLl = null;
        viewIvLlArrow.setOnClickListener(null);
        viewIvLlArrow = null;
        viewIvListen.setOnClickListener(null);
        viewIvListen = null;
        viewTvListen.setOnClickListener(null);
        viewTvListen = null;
        viewIvListenArrow.setOnClickListener(null);
        viewIvListenArrow = null;
        viewRetryConnect.setOnClickListener(null);
        viewRetryConnect = null;
    }
}
