/*
 * Binds and releases the two views of a style list row for StyleEffectTypeAdapter.ViewHolder,
 * following the ButterKnife Unbinder contract.
 */
package com.solritor.lightbelt.adjust.sku.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class StyleEffectTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StyleEffectTypeAdapter.ViewHolder target;

    @UiThread
    public StyleEffectTypeAdapter$ViewHolder_ViewBinding(StyleEffectTypeAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
        // so a layout change breaks binding at construction.
        target.styleName = Utils.findRequiredViewAsType(source, R.id.style_name, "field 'styleName'", TextView.class);
        target.styleChecked = Utils.findRequiredViewAsType(source, R.id.style_checked, "field 'styleChecked'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StyleEffectTypeAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind fail with IllegalStateException rather than
        // null the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.styleName = null;
        target.styleChecked = null;
    }
}
