/*
 * Fills the mode-grid row's IconView field item_mode from a row view with ButterKnife and clears
 * it again on unbind.
 */
package com.lanronia.h7017.adjust;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.view.IconView;
import com.lanronia.h7017.R;

public class PlantModeUI$ModeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlantModeUI.ModeAdapter.ViewHolder target;

    @UiThread
    public PlantModeUI$ModeAdapter$ViewHolder_ViewBinding(PlantModeUI.ModeAdapter.ViewHolder target, View source) {
        this.target = target;

        // The view is looked up by id inside the row view and cast to IconView. ButterKnife throws
        // if the id is absent or the view is another type.
        target.item_mode = Utils.findRequiredViewAsType(source, R.id.item_mode, "field 'item_mode'", IconView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlantModeUI.ModeAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the null check above and throw, instead
        // of running twice.
        this.target = null;

        target.item_mode = null;
    }
}
