/*
 * Connects a ThItemViewBleV1 to the views inflated into it and later disconnects it. The
 * constructor finds each required view by id in source, casts it to its field's type and stores it
 * on target. It sends clicks on the icon_qa view to target.onClickQa. unbind nulls those fields,
 * detaches the listener and rejects a second call.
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

public class ThItemViewBleV1_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null marks the binding as released.
     */
    private ThItemViewBleV1 target;

    /**
     * Held separately because unbind clears target.iconQaIv before it removes the listener.
     */
    private View qaView;

    @UiThread
    public ThItemViewBleV1_ViewBinding(final ThItemViewBleV1 target, View source) {
        this.target = target;

        target.iconBluetoothIv = Utils.findRequiredViewAsType(source, R.id.icon_bluetooth, "field 'iconBluetoothIv'", ImageView.class);
        target.iconBatteryIv = Utils.findRequiredViewAsType(source, R.id.icon_battery, "field 'iconBatteryIv'", ImageView.class);
        View view;
        // Looked up untyped first so the same view can be cast for the field and also given the
        // click listener; a missing id throws here.
        view = Utils.findRequiredView(source, R.id.icon_qa, "field 'iconQaIv' and method 'onClickQa'");
        // castView throws if the view is not an ImageView, naming the field in the message.
        target.iconQaIv = Utils.castView(view, R.id.icon_qa, "field 'iconQaIv'", ImageView.class);
        qaView = view;
        // After a click, further clicks on debounced views are ignored until a runnable posted by
        // the listener runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickQa(p0);
            }
        });
        target.iconSkuIv = Utils.findRequiredViewAsType(source, R.id.icon_sku, "field 'iconSkuIv'", ImageView.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceNameTv'", TextView.class);
        target.iconTimeIv = Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'iconTimeIv'", ImageView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
        target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'temperatureTv'", TextView.class);
        target.humidityTv = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'humidityTv'", TextView.class);
        // The cast fails here if the layout places a view of another class under this id.
        target.temperatureScale = Utils.findRequiredViewAsType(source, R.id.temperature_scale, "field 'temperatureScale'", RangeScaleView.class);
        target.humidityScale = Utils.findRequiredViewAsType(source, R.id.humidity_scale, "field 'humidityScale'", RangeScaleView.class);
        target.iconTypeIv = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconTypeIv'", ImageView.class);
        target.offlineTv = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'offlineTv'", TextView.class);
        target.wifiIv = Utils.findRequiredViewAsType(source, R.id.icon_wifi, "field 'wifiIv'", ImageView.class);
        target.orderBgTv = Utils.findRequiredViewAsType(source, R.id.device_order_bg, "field 'orderBgTv'", TextView.class);
        target.orderTv = Utils.findRequiredViewAsType(source, R.id.device_order, "field 'orderTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThItemViewBleV1 target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconBluetoothIv = null;
        target.iconBatteryIv = null;
        target.iconQaIv = null;
        target.iconSkuIv = null;
        target.deviceNameTv = null;
        target.iconTimeIv = null;
        target.timeTv = null;
        target.temperatureTv = null;
        target.humidityTv = null;
        target.temperatureScale = null;
        target.humidityScale = null;
        target.iconTypeIv = null;
        target.offlineTv = null;
        target.wifiIv = null;
        target.orderBgTv = null;
        target.orderTv = null;

        // Detaching the listener stops taps from calling onClickQa on a target whose fields are
        // now null.
        qaView.setOnClickListener(null);
        qaView = null;
    }
}
