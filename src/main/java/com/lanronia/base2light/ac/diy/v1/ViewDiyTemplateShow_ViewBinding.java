/*
 * Binds the six effect-preview child views of a ViewDiyTemplateShow to its fields by layout id,
 * and clears them again on unbind. The constructor runs once with the inflated root, and unbind
 * may be called only once after that.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyTemplateShow_ViewBinding implements Unbinder {
    private ViewDiyTemplateShow target;

    @UiThread
    public ViewDiyTemplateShow_ViewBinding(ViewDiyTemplateShow target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted field name only labels that error.
        target.colorfulShow = Utils.findRequiredViewAsType(source, R.id.template_colorful_show, "field 'colorfulShow'", ViewDiyColorfulShow.class);
        target.skyShow = Utils.findRequiredViewAsType(source, R.id.template_colorful_sky_show, "field 'skyShow'", ViewDiySkyShow.class);
        target.meteorShow = Utils.findRequiredViewAsType(source, R.id.template_meteor_show, "field 'meteorShow'", ViewDiyMeteorShow.class);
        target.meteorRainShow = Utils.findRequiredViewAsType(source, R.id.template_meteor_rain_show, "field 'meteorRainShow'", ViewDiyMeteorRainShow.class);
        target.shineShow = Utils.findRequiredViewAsType(source, R.id.template_shine_show, "field 'shineShow'", ViewDiyShineShow.class);
        target.bloomShow = Utils.findRequiredViewAsType(source, R.id.template_bloom_show, "field 'bloomShow'", ViewDiyBloomShow.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewDiyTemplateShow target = this.target;
        // A second unbind fails here, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorfulShow = null;
        target.skyShow = null;
        target.meteorShow = null;
        target.meteorRainShow = null;
        target.shineShow = null;
        target.bloomShow = null;
    }
}
