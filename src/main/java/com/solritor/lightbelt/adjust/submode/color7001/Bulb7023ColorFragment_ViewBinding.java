/*
 * Binds Bulb7023ColorFragment's fields to views found by id in source, after the base binding has
 * bound the inherited fields. Each lookup goes through Butterknife's required-view helpers, which
 * throw if the id is missing or the view has the wrong type. The select-all view gets a debounced
 * click listener that calls onClickSelectAll. unbind nulls every bound field, removes that
 * listener, and then lets the base class clean up.
 */
package com.solritor.lightbelt.adjust.submode.color7001;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseColorFragment_ViewBinding;

public class Bulb7023ColorFragment_ViewBinding extends BaseColorFragment_ViewBinding {
  private Bulb7023ColorFragment target;

  private View selectAllView;

  @UiThread
  public Bulb7023ColorFragment_ViewBinding(final Bulb7023ColorFragment target, View source) {
    // Runs first so the base class binds its own fields before this class binds the bulb fields.
    super(target, source);

    this.target = target;

    target.light_bulb1 = Utils.findRequiredView(source, R.id.light_bulb1, "field 'light_bulb1'");
    target.light_bulb2 = Utils.findRequiredView(source, R.id.light_bulb2, "field 'light_bulb2'");
    target.light_bulb3 = Utils.findRequiredView(source, R.id.light_bulb3, "field 'light_bulb3'");
    target.light_bulb4 = Utils.findRequiredView(source, R.id.light_bulb4, "field 'light_bulb4'");
    target.light_bulb5 = Utils.findRequiredView(source, R.id.light_bulb5, "field 'light_bulb5'");
    target.light_bulb6 = Utils.findRequiredView(source, R.id.light_bulb6, "field 'light_bulb6'");
    View view = Utils.findRequiredView(source, R.id.select_all, "field 'select_all' and method 'onClickSelectAll'");
    target.select_all = Utils.castView(view, R.id.select_all, "field 'select_all'", TextView.class);
    // Kept so unbind can remove the click listener; the target field may already be cleared by
    // then.
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSelectAll(clickedView);
      }
    });
    target.checkbox_bulb1 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkbox_bulb1'", CheckBox.class);
    target.checkbox_bulb2 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkbox_bulb2'", CheckBox.class);
    target.checkbox_bulb3 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkbox_bulb3'", CheckBox.class);
    target.checkbox_bulb4 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkbox_bulb4'", CheckBox.class);
    target.checkbox_bulb5 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkbox_bulb5'", CheckBox.class);
    target.checkbox_bulb6 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkbox_bulb6'", CheckBox.class);
  }

  @Override
  public void unbind() {
    Bulb7023ColorFragment target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.light_bulb1 = null;
    target.light_bulb2 = null;
    target.light_bulb3 = null;
    target.light_bulb4 = null;
    target.light_bulb5 = null;
    target.light_bulb6 = null;
    target.select_all = null;
    target.checkbox_bulb1 = null;
    target.checkbox_bulb2 = null;
    target.checkbox_bulb3 = null;
    target.checkbox_bulb4 = null;
    target.checkbox_bulb5 = null;
    target.checkbox_bulb6 = null;

    // Removing the listener stops taps after unbind from calling into the released fragment.
    selectAllView.setOnClickListener(null);
    selectAllView = null;

    super.unbind();
  }
}
