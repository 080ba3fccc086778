/*
 * Connects an ItemViewT2 to the views of an inflated item layout, then drops those links. The
 * constructor finds each id under source and writes the view into the target's public fields, so
 * ItemViewT2 can use those fields only after this runs. unbind nulls the same fields and may be
 * called once.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.UnreadView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ItemViewT2_ViewBinding implements Unbinder {
    private ItemViewT2 target;

    /**
     * Every lookup is required. If source lacks the id, or the view is not of the given class,
     * Butter Knife throws with the quoted field name in its message, so a layout that drops or
     * retypes one of these views fails here.
     */
    @UiThread
    public ItemViewT2_ViewBinding(ItemViewT2 target, View source) {
        this.target = target;

        target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
        target.ivQa = Utils.findRequiredViewAsType(source, R.id.iv_qa, "field 'ivQa'", ImageView.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", UnreadView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
        target.deviceOrderBg = Utils.findRequiredViewAsType(source, R.id.device_order_bg, "field 'deviceOrderBg'", TextView.class);
        target.deviceOrder = Utils.findRequiredViewAsType(source, R.id.device_order, "field 'deviceOrder'", TextView.class);
        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", PercentRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemViewT2 target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flag = null;
        target.ivQa = null;
        target.ivBattery = null;
        target.tvStatus = null;
        target.unread = null;
        target.ivIcon = null;
        target.tvName = null;
        target.tvLastTime = null;
        target.deviceOrderBg = null;
        target.deviceOrder = null;
        target.rlItem = null;
    }
}
