/*
 * Binds an ItemViewT3 to its item layout: each id under source is found and stored in the target's
 * public fields. A click listener on iv_defend forwards to target.onClickBtnDefendSwitch. unbind
 * reverses both, nulling the fields and removing that listener, and may run only once.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.RingProgressBar;
import com.lanronia.base2home.custom.UnreadView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ItemViewT3_ViewBinding implements Unbinder {
    private ItemViewT3 target;

    /**
     * This is kept only so unbind can detach the click listener, because unbind nulls
     * target.ivDefend, which holds the same view.
     */
    private View ivDefendView;

    @UiThread
    public ItemViewT3_ViewBinding(final ItemViewT3 target, View source) {
        this.target = target;

        View view;
        target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
        target.ivQa = Utils.findRequiredViewAsType(source, R.id.iv_qa, "field 'ivQa'", ImageView.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The defend view is fetched untyped so one reference serves both the cast into ivDefend
        // and the listener. castView throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_defend, "field 'ivDefend' and method 'onClickBtnDefendSwitch'");
        target.ivDefend = Utils.castView(view, R.id.iv_defend, "field 'ivDefend'", ImageView.class);
        ivDefendView = view;
        // Butter Knife's debouncing listener ignores a click that arrives before its re-enable,
        // posted after each click, has run, so near-simultaneous taps call onClickBtnDefendSwitch
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDefendSwitch(v);
            }
        });
        target.ringProgressBar = Utils.findRequiredViewAsType(source, R.id.ring_progress_bar, "field 'ringProgressBar'", RingProgressBar.class);
        target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", UnreadView.class);
        target.deviceOrderBg = Utils.findRequiredViewAsType(source, R.id.device_order_bg, "field 'deviceOrderBg'", TextView.class);
        target.deviceOrder = Utils.findRequiredViewAsType(source, R.id.device_order, "field 'deviceOrder'", TextView.class);
        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", PercentRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemViewT3 target = this.target;
        // Clearing target first makes a second unbind throw rather than repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flag = null;
        target.ivQa = null;
        target.ivBattery = null;
        target.ivWifi = null;
        target.tvStatus = null;
        target.ivIcon = null;
        target.tvName = null;
        target.ivDefend = null;
        target.ringProgressBar = null;
        target.unread = null;
        target.deviceOrderBg = null;
        target.deviceOrder = null;
        target.rlItem = null;

        // The listener goes last so the view stops calling into the target once its fields are
        // cleared.
        ivDefendView.setOnClickListener(null);
        ivDefendView = null;
    }
}
