/*
 * Fills the view fields of a device row holder from its inflated layout and clears them again. The
 * constructor looks up each required child of the source view by id and stores it on the target
 * holder; unbind nulls the same fields and drops the holder reference, so it can run only once.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class TimerAdapter$DeviceAdapter$DeviceHolder_ViewBinding implements Unbinder {
    private TimerAdapter.DeviceAdapter.DeviceHolder target;

    @UiThread
    public TimerAdapter$DeviceAdapter$DeviceHolder_ViewBinding(TimerAdapter.DeviceAdapter.DeviceHolder target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
        // The tvVersion field is filled from the tv_version_old id, not from a tv_version one.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_old, "field 'tvVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerAdapter.DeviceAdapter.DeviceHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvRule = null;
        target.line = null;
        target.tvValue = null;
        target.ivColor = null;
        target.tvVersion = null;
    }
}
