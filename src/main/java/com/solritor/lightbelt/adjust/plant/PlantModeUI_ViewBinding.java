/*
 * Attaches PlantModeUI's label, mode list, tip text and plant picture by looking each id up in the
 * source view and checking its type. unbind nulls those four fields and the held target, and a
 * second call throws IllegalStateException.
 */
package com.solritor.lightbelt.adjust.plant;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class PlantModeUI_ViewBinding implements Unbinder {
    private PlantModeUI target;

    @UiThread
    public PlantModeUI_ViewBinding(PlantModeUI target, View source) {
        this.target = target;
        // The quoted field name is what the lookup reports if the id is missing or the view has
        // another type.
        target.modelabel = Utils.findRequiredViewAsType(source, R.id.adjust_mode_label, "field 'modelabel'", TextView.class);
        target.modeList = Utils.findRequiredViewAsType(source, R.id.adjust_mode_sub_container, "field 'modeList'", RecyclerView.class);
        target.modeTips = Utils.findRequiredViewAsType(source, R.id.adjust_mode_tips, "field 'modeTips'", TextView.class);
        target.modePlant = Utils.findRequiredViewAsType(source, R.id.adjust_mode_plant, "field 'modePlant'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlantModeUI target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;
            target.modelabel = null;
            target.modeList = null;
            target.modeTips = null;
            target.modePlant = null;
        }
    }
}
