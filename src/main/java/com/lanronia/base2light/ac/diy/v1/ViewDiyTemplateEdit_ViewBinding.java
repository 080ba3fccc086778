/*
 * Fills the seven editor fields of a ViewDiyTemplateEdit from a source view, looking each one up
 * by its layout id as a required view of a fixed type. unbind clears them again, and no listeners
 * are attached.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyTemplateEdit_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks whether the bindings are still live.
     */
    private ViewDiyTemplateEdit target;

    @UiThread
    public ViewDiyTemplateEdit_ViewBinding(ViewDiyTemplateEdit target, View source) {
        this.target = target;

        // The quoted description names the field in the exception thrown when the id is missing or
        // the view has another type.
        target.colorfulEdit = Utils.findRequiredViewAsType(source, R.id.template_colorful, "field 'colorfulEdit'", ViewDiyColorfulEdit.class);
        target.meteorRainEdit = Utils.findRequiredViewAsType(source, R.id.template_meteor_rain, "field 'meteorRainEdit'", ViewDiyMeteorRainEdit.class);
        target.metrorEdit = Utils.findRequiredViewAsType(source, R.id.template_meteor, "field 'metrorEdit'", ViewDiyMeteorEdit.class);
        target.skyEdit = Utils.findRequiredViewAsType(source, R.id.template_colorful_sky, "field 'skyEdit'", ViewDiySkyEdit.class);
        target.shineEdit = Utils.findRequiredViewAsType(source, R.id.template_shine, "field 'shineEdit'", ViewDiyShineEdit.class);
        target.bloomEdit = Utils.findRequiredViewAsType(source, R.id.template_bloom, "field 'bloomEdit'", ViewDiyBloomEdit.class);
        target.stackEdit = Utils.findRequiredViewAsType(source, R.id.template_stack, "field 'stackEdit'", ViewDiyStackEdit.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewDiyTemplateEdit target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail the null check above and throw.
        this.target = null;

        target.colorfulEdit = null;
        target.meteorRainEdit = null;
        target.metrorEdit = null;
        target.skyEdit = null;
        target.shineEdit = null;
        target.bloomEdit = null;
        target.stackEdit = null;
    }
}
