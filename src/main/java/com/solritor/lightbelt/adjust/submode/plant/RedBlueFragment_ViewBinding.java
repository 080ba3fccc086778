/*
 * Connects RedBlueFragment to its inflated layout by looking up the label and the picture by id
 * and storing them in the fragment. unbind clears both fields again. This binding has no parent
 * binding, so there is nothing further to release.
 */
package com.solritor.lightbelt.adjust.submode.plant;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class RedBlueFragment_ViewBinding implements Unbinder {
    private RedBlueFragment target;

    @UiThread
    public RedBlueFragment_ViewBinding(RedBlueFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has a different type.
        target.lights_match_plant_label = Utils.findRequiredViewAsType(source, R.id.lights_match_plant_label, "field 'lights_match_plant_label'", TextView.class);
        target.lights_match_plant_pic = Utils.findRequiredViewAsType(source, R.id.lights_match_plant_pic, "field 'lights_match_plant_pic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedBlueFragment target = this.target;
        // A second unbind call fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lights_match_plant_label = null;
        target.lights_match_plant_pic = null;
    }
}
