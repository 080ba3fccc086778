package com.lanronia.h721214.sku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.UnreadView;
import com.lanronia.h721214.R;

/**
 * Fills AbsMain's view fields from the item layout and wires both switch clicks. Each findRequired
 * call throws if its id is absent.
 */
public class AbsMain_ViewBinding implements Unbinder {
    private AbsMain target;
    private View switchOnView;
    private View switchOffView;

    @UiThread
    public AbsMain_ViewBinding(AbsMain target, View source) {
        this.target = target;

        target.qaBtn = Utils.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'tvName'", TextView.class);
        target.unreadView = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unreadView'", UnreadView.class);
        target.imWifiStatus = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'imWifiStatus'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.switch_off, "field 'switchOff' and method 'onClickSwitchOff'");
        target.switchOff = Utils.castView(view, R.id.switch_off, "field 'switchOff'", ImageView.class);
        switchOffView = view;
        // DebouncingOnClickListener ignores a repeat tap that arrives before it resets, so a
        // double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchOff();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_on, "field 'switchOn' and method 'onClickSwitchOn'");
        target.switchOn = Utils.castView(view, R.id.switch_on, "field 'switchOn'", ImageView.class);
        switchOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchOn();
            }
        });
        target.rlItem = Utils.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsMain target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qaBtn = null;
        target.tvName = null;
        target.unreadView = null;
        target.imWifiStatus = null;
        target.switchOff = null;
        target.switchOn = null;
        target.rlItem = null;
        target.icon = null;

        // The switch views are kept in fields only so their listeners can be removed here.
        switchOffView.setOnClickListener(null);
        switchOffView = null;
        switchOnView.setOnClickListener(null);
        switchOnView = null;
    }
}
