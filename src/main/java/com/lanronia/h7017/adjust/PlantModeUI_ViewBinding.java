/*
 * Fills PlantModeUI's three view fields, the mode grid, tip text and plant image, from its layout
 * and nulls them on unbind. Any of the three ids being missing or of the wrong type makes the
 * constructor throw.
 */
package com.lanronia.h7017.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h7017.R;

public class PlantModeUI_ViewBinding implements Unbinder {
    private PlantModeUI target;

    @UiThread
    public PlantModeUI_ViewBinding(PlantModeUI target, View source) {
        this.target = target;

        // Each lookup is by id under source and is cast to the field's declared type.
        target.modeList = Utils.findRequiredViewAsType(source, R.id.adjust_mode_sub_container, "field 'modeList'", RecyclerView.class);
        target.modeTips = Utils.findRequiredViewAsType(source, R.id.adjust_mode_tips, "field 'modeTips'", TextView.class);
        target.modePlant = Utils.findRequiredViewAsType(source, R.id.adjust_mode_plant, "field 'modePlant'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlantModeUI target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a second unbind fails on the check above instead of
        // repeating.
        this.target = null;

        target.modeList = null;
        target.modeTips = null;
        target.modePlant = null;
    }
}
