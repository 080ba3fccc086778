/*
 * Wires PairGatewayActivity's views and click handlers to the inflated layout through
 * ButterKnife's Utils helpers, then undoes that wiring in unbind. The constructor looks up every
 * view under source and stores the views the activity has fields for. It keeps the six clickable
 * views in private fields so unbind can detach their listeners later. Each click goes through a
 * DebouncingOnClickListener to the activity method of the same name. The constructor runs once on
 * the UI thread before the activity reads those fields, and unbind may run only once after that; a
 * second call throws.
 */
package com.lanronia.gateway.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.gateway.R;
import com.lanronia.gateway.custom.CustomCircleProgressBar;

public class PairGatewayActivity_ViewBinding implements Unbinder {
    /**
     * Besides holding the activity, target acts as the "still bound" flag that unbind checks.
     */
    private PairGatewayActivity target;

    private View viewBack;
    private View viewApConnectLightBtn;
    private View viewApConnectFailWifiBtn;
    private View viewApConnectWifiBtn;
    private View viewApConnectFailBackBtn;
    private View viewApConnectRetryBtn;

    @UiThread
    public PairGatewayActivity_ViewBinding(final PairGatewayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, when R.id.back
        // is missing, so a bad layout fails at bind time rather than with a later
        // NullPointerException. Because this view is both a field and a click source, it is
        // fetched once and then cast with castView.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops clicks that arrive before the current click's reset has
        // run on the main thread, so a quick double tap calls target.back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back(v);
            }
        });
        // Plain View fields need no cast, so findRequiredView alone is enough here.
        target.icon = Utils.findRequiredView(source, R.id.icon, "field 'icon'");
        target.pair_5040_tips = Utils.findRequiredView(source, R.id.pair_5040_tips, "field 'pair_5040_tips'");
        target.pair_5053_54_hint = Utils.findRequiredView(source, R.id.pair_5053_54_hint, "field 'pair_5053_54_hint'");
        // findRequiredViewAsType also checks the class and throws at bind time if
        // R.id.icon_5053_54 is not an ImageView.
        target.icon_5053_54 = Utils.findRequiredViewAsType(source, R.id.icon_5053_54, "field 'icon_5053_54'", ImageView.class);
        target.pair_5053_54_tips = Utils.findRequiredView(source, R.id.pair_5053_54_tips, "field 'pair_5053_54_tips'");
        target.layout_pair_gateway_light = Utils.findRequiredView(source, R.id.layout_pair_gateway_light, "field 'layout_pair_gateway_light'");
        target.layout_pair_gateway_wifi = Utils.findRequiredView(source, R.id.layout_pair_gateway_wifi, "field 'layout_pair_gateway_wifi'");
        target.layout_pair_gateway_connecting = Utils.findRequiredView(source, R.id.layout_pair_gateway_connecting, "field 'layout_pair_gateway_connecting'");
        // The field name progress_bar differs from the layout id R.id.progress; the cast fails at
        // bind time if that view is not a CustomCircleProgressBar.
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress_bar'", CustomCircleProgressBar.class);
        target.progress_hint = Utils.findRequiredViewAsType(source, R.id.progress_hint, "field 'progress_hint'", TextView.class);
        target.layout_pair_gateway_retry = Utils.findRequiredView(source, R.id.layout_pair_gateway_retry, "field 'layout_pair_gateway_retry'");
        target.layout_pair_gateway_fail = Utils.findRequiredView(source, R.id.layout_pair_gateway_fail, "field 'layout_pair_gateway_fail'");
        target.layout_pair_gateway_succ = Utils.findRequiredView(source, R.id.layout_pair_gateway_succ, "field 'layout_pair_gateway_succ'");
        // The five ap_connect buttons have no field on the activity, so only this binding holds
        // them, which lets unbind reach them.
        view = Utils.findRequiredView(source, R.id.ap_connect_light_btn, "method 'ap_connect_light_btn'");
        viewApConnectLightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ap_connect_light_btn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ap_connect_fail_wifi_btn, "method 'ap_connect_fail_wifi_btn'");
        viewApConnectFailWifiBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ap_connect_fail_wifi_btn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ap_connect_wifi_btn, "method 'ap_connect_wifi_btn'");
        viewApConnectWifiBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ap_connect_wifi_btn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ap_connect_fail_back_btn, "method 'ap_connect_fail_back_btn'");
        viewApConnectFailBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ap_connect_fail_back_btn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ap_connect_retry_btn, "method 'ap_connect_retry_btn'");
        viewApConnectRetryBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ap_connect_retry_btn(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PairGatewayActivity target = this.target;
        // Reading this.target into a local and then nulling it marks the binding as cleared before
        // any field is touched, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, activity code that reads these fields sees null instead of views from
        // the old tree.
        target.back = null;
        target.icon = null;
        target.pair_5040_tips = null;
        target.pair_5053_54_hint = null;
        target.icon_5053_54 = null;
        target.pair_5053_54_tips = null;
        target.layout_pair_gateway_light = null;
        target.layout_pair_gateway_wifi = null;
        target.layout_pair_gateway_connecting = null;
        target.progress_bar = null;
        target.progress_hint = null;
        target.layout_pair_gateway_retry = null;
        target.layout_pair_gateway_fail = null;
        target.layout_pair_gateway_succ = null;

        // Each anonymous listener holds the activity through target, so removing it keeps views
        // that outlive the binding from keeping the activity alive.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewApConnectLightBtn.setOnClickListener(null);
        viewApConnectLightBtn = null;
        viewApConnectFailWifiBtn.setOnClickListener(null);
        viewApConnectFailWifiBtn = null;
        viewApConnectWifiBtn.setOnClickListener(null);
        viewApConnectWifiBtn = null;
        viewApConnectFailBackBtn.setOnClickListener(null);
        viewApConnectFailBackBtn = null;
        viewApConnectRetryBtn.setOnClickListener(null);
        viewApConnectRetryBtn = null;
    }
}
