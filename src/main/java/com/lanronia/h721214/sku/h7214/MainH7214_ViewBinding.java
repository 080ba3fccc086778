/*
 * Butter Knife view binding for MainH7214. The constructor lets AbsMain_ViewBinding bind the
 * shared views, then finds the seven temperature, humidity and state views by id and stores them
 * on the target. unbind clears those seven fields and then the superclass bindings.
 */
package com.lanronia.h721214.sku.h7214;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.h721214.R;
import com.lanronia.h721214.sku.AbsMain_ViewBinding;

public class MainH7214_ViewBinding extends AbsMain_ViewBinding {
    private MainH7214 target;

    @UiThread
    public MainH7214_ViewBinding(MainH7214 target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup fails if the layout lacks the id or the view has a different type. The
        // quoted field name appears in the error message.
        target.ivTem = Utils.findRequiredViewAsType(source, R.id.iv_tem, "field 'ivTem'", ImageView.class);
        target.tvTem = Utils.findRequiredViewAsType(source, R.id.tv_tem, "field 'tvTem'", TextView.class);
        target.tvTemUnit = Utils.findRequiredViewAsType(source, R.id.tv_tem_unit, "field 'tvTemUnit'", TextView.class);
        target.ivHum = Utils.findRequiredViewAsType(source, R.id.iv_hum, "field 'ivHum'", ImageView.class);
        target.tvHum = Utils.findRequiredViewAsType(source, R.id.tv_hum, "field 'tvHum'", TextView.class);
        target.tvHumUnit = Utils.findRequiredViewAsType(source, R.id.tv_hum_unit, "field 'tvHumUnit'", TextView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainH7214 target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTem = null;
        target.tvTem = null;
        target.tvTemUnit = null;
        target.ivHum = null;
        target.tvHum = null;
        target.tvHumUnit = null;
        target.ivState = null;
        // The subclass fields are cleared before the superclass releases its own bindings.
        super.unbind();
    }
}
