/*
 * Wires the IconView of one mode-grid row to its holder: the constructor looks up R.id.item_mode
 * in the row view and stores it as item_mode. unbind drops both that field and the held holder, so
 * calling unbind a second time throws IllegalStateException.
 */
package com.solritor.lightbelt.adjust.plant;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.IconView;

public class PlantModeUI$ModeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlantModeUI.ModeAdapter.ViewHolder target;

    @UiThread
    public PlantModeUI$ModeAdapter$ViewHolder_ViewBinding(PlantModeUI.ModeAdapter.ViewHolder target, View source) {
        this.target = target;
        target.item_mode = Utils.findRequiredViewAsType(source, R.id.item_mode, "field 'item_mode'", IconView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlantModeUI.ModeAdapter.ViewHolder target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;
            target.item_mode = null;
        }
    }
}
