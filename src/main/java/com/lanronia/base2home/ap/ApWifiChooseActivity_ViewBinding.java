/*
 * Wires the views of an ApWifiChooseActivity layout to the activity's fields, sends clicks on five
 * of them to its handler methods, and undoes all of it in unbind. The constructor looks up each
 * view by id in the given root and stores it on the target. For each clickable view it also keeps
 * a private reference, so unbind can later detach that view's listener. The wifi name text and the
 * arrow both call onClickArrow, so either one triggers the same action. unbind may run at most
 * once, after construction.
 */
package com.lanronia.base2home.ap;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.wifi.WifiListView;

public class ApWifiChooseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings were already cleared.
     */
    private ApWifiChooseActivity target;

    /**
     * Views that got a click listener, kept so unbind can still remove each listener after the
     * target's fields are nulled.
     */
    private View viewWifiChoose, viewWifiArrow, viewWifiRefresh, viewSendWifi, viewBack;

    @UiThread
    public ApWifiChooseActivity_ViewBinding(final ApWifiChooseActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the layout has no view with this id, so a missing view
        // fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'");
        target.wifiChoose = Utils.castView(view, R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
        viewWifiChoose = view;
        // Debounced listener: a second click that arrives before the debounce resets is dropped,
        // so one quick double tap cannot fire onClickArrow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickArrow(v);
            }
        });
        target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
        // Same handler as wifi_choose, so both views lead to onClickArrow.
        view = Utils.findRequiredView(source, R.id.wifi_arrow, "field 'wifiArrow' and method 'onClickArrow'");
        target.wifiArrow = Utils.castView(view, R.id.wifi_arrow, "field 'wifiArrow'", ImageView.class);
        viewWifiArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickArrow(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_refresh, "field 'wifiRefresh' and method 'onClickWifiFresh'");
        target.wifiRefresh = Utils.castView(view, R.id.wifi_refresh, "field 'wifiRefresh'", ImageView.class);
        viewWifiRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWifiFresh(v);
            }
        });
        // findRequiredViewAsType finds and casts in one step, and fails if the view is not a
        // WifiListView.
        target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListView.class);
        target.otherWifiNameLabel = Utils.findRequiredView(source, R.id.other_wifi_name_label, "field 'otherWifiNameLabel'");
        target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
        target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", EditText.class);
        target.wifiLimitHint = Utils.findRequiredView(source, R.id.wifi_limit_hint, "field 'wifiLimitHint'");
        view = Utils.findRequiredView(source, R.id.send_wifi, "field 'sendWifi' and method 'onClickNext'");
        // Stored as a plain View, so no cast is needed.
        target.sendWifi = view;
        viewSendWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNext(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
        target.back = view;
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        target.wifiHint = Utils.findRequiredView(source, R.id.wifi_hint, "field 'wifiHint'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ApWifiChooseActivity target = this.target;
        // A second call to unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiChoose = null;
        target.wifiSearching = null;
        target.wifiArrow = null;
        target.wifiRefresh = null;
        target.wifiList = null;
        target.otherWifiNameLabel = null;
        target.otherWifiName = null;
        target.passwordHint = null;
        target.passwordEdit = null;
        target.wifiLimitHint = null;
        target.sendWifi = null;
        target.back = null;
        target.wifiHint = null;

        // Listeners are removed through the saved views because the target's own references were
        // nulled above.
        viewWifiChoose.setOnClickListener(null);
        viewWifiChoose = null;
        viewWifiArrow.setOnClickListener(null);
        viewWifiArrow = null;
        viewWifiRefresh.setOnClickListener(null);
        viewWifiRefresh = null;
        viewSendWifi.setOnClickListener(null);
        viewSendWifi = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
