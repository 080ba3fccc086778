/*
 * Binds WifiSetUpActivity's fields to views in the inflated layout and routes five clickable views
 * to its onClick methods, each through a DebouncingOnClickListener. The views wifi_choose,
 * wifi_refresh and send_wifi are both fields and click sources, so each is looked up once and used
 * for both. ac_container and back are only clickable. unbind nulls every field, detaches all five
 * listeners, and throws if the binding was already cleared.
 */
package com.lanronia.gateway.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.wifi.WifiListView;
import com.lanronia.gateway.R;

public class WifiSetUpActivity_ViewBinding implements Unbinder {
    private WifiSetUpActivity target;

    /**
     * These are kept here because ac_container and back have no field on the activity, and unbind
     * needs every clicked view to remove its listener.
     */
    private View viewWifiChoose;
    private View viewWifiRefresh;
    private View viewSendWifi;
    private View viewAcContainer;
    private View viewBack;

    @UiThread
    public WifiSetUpActivity_ViewBinding(final WifiSetUpActivity target, View source) {
        this.target = target;

        View view;
        // A missing wifi_choose view throws at bind time with this description, and castView then
        // requires it to be a TextView.
        view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'");
        target.wifiChoose = Utils.castView(view, R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
        viewWifiChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickArrow(v);
            }
        });
        // wifiSearching is a plain View, so no type check is needed.
        target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
        target.wifiArrow = Utils.findRequiredViewAsType(source, R.id.wifi_arrow, "field 'wifiArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.wifi_refresh, "field 'wifiRefresh' and method 'onClickWifiFresh'");
        target.wifiRefresh = Utils.castView(view, R.id.wifi_refresh, "field 'wifiRefresh'", ImageView.class);
        viewWifiRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWifiFresh(v);
            }
        });
        // The lookup fails at bind time unless R.id.wifi_list is a WifiListView, the type the
        // activity registers itself with in onCreate.
        target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListView.class);
        target.otherWifiNameLabel = Utils.findRequiredView(source, R.id.other_wifi_name_label, "field 'otherWifiNameLabel'");
        target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
        target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
        // The layout id is R.id.password, while the field is named passwordEdit.
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", EditText.class);
        target.wifiLimitHint = Utils.findRequiredView(source, R.id.wifi_limit_hint, "field 'wifiLimitHint'");
        view = Utils.findRequiredView(source, R.id.send_wifi, "field 'sendWifi' and method 'onClickSendWifi'");
        // sendWifi is stored as a plain View, so no castView call is needed.
        target.sendWifi = view;
        viewSendWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSendWifi(v);
            }
        });
        target.wifiHint = Utils.findRequiredView(source, R.id.wifi_hint, "field 'wifiHint'");
        // ac_container is only a click target; tapping it calls onClickAcContainer, which hides
        // the keyboard.
        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        viewAcContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAcContainer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiSetUpActivity target = this.target;
        // this.target is nulled before anything is cleared, so a second unbind throws instead of
        // running against an already released activity.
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
        target.wifiHint = null;

        // Each listener holds the activity, so it is removed before the view reference is dropped.
        viewWifiChoose.setOnClickListener(null);
        viewWifiChoose = null;
        viewWifiRefresh.setOnClickListener(null);
        viewWifiRefresh = null;
        viewSendWifi.setOnClickListener(null);
        viewSendWifi = null;
        viewAcContainer.setOnClickListener(null);
        viewAcContainer = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
