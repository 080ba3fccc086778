/*
 * Binds the bulb-color fragment's views from its inflated layout and later undoes that binding.
 * The constructor first lets the base binding set the inherited views. It then looks up the twelve
 * bulb views, the select-all label and the twelve checkboxes by id, failing if any is missing.
 * Select-all clicks are routed to onClickSelectAll through a debouncing listener. unbind nulls
 * every field it set, removes that listener and then calls the base unbind; calling unbind a
 * second time throws.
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

public class Bulb7001ColorFragment_ViewBinding extends BaseColorFragment_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private Bulb7001ColorFragment target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View viewSelectAll;

  @UiThread
  public Bulb7001ColorFragment_ViewBinding(final Bulb7001ColorFragment target, View source) {
    // The base binding runs first, so inherited fields are set before this class adds its own.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent, and the message names the field.
    target.light_bulb1 = Utils.findRequiredView(source, R.id.light_bulb1, "field 'light_bulb1'");
    target.light_bulb2 = Utils.findRequiredView(source, R.id.light_bulb2, "field 'light_bulb2'");
    target.light_bulb3 = Utils.findRequiredView(source, R.id.light_bulb3, "field 'light_bulb3'");
    target.light_bulb4 = Utils.findRequiredView(source, R.id.light_bulb4, "field 'light_bulb4'");
    target.light_bulb5 = Utils.findRequiredView(source, R.id.light_bulb5, "field 'light_bulb5'");
    target.light_bulb6 = Utils.findRequiredView(source, R.id.light_bulb6, "field 'light_bulb6'");
    target.light_bulb7 = Utils.findRequiredView(source, R.id.light_bulb7, "field 'light_bulb7'");
    target.light_bulb8 = Utils.findRequiredView(source, R.id.light_bulb8, "field 'light_bulb8'");
    target.light_bulb9 = Utils.findRequiredView(source, R.id.light_bulb9, "field 'light_bulb9'");
    target.light_bulb10 = Utils.findRequiredView(source, R.id.light_bulb10, "field 'light_bulb10'");
    target.light_bulb11 = Utils.findRequiredView(source, R.id.light_bulb11, "field 'light_bulb11'");
    target.light_bulb12 = Utils.findRequiredView(source, R.id.light_bulb12, "field 'light_bulb12'");
    // One lookup serves both the field and the click method, so its message names both.
    View view = Utils.findRequiredView(source, R.id.select_all, "field 'select_all' and method 'onClickSelectAll'");
    target.select_all = Utils.castView(view, R.id.select_all, "field 'select_all'", TextView.class);
    viewSelectAll = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a quick double tap does not
    // toggle select-all twice.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickSelectAll(v);
      }
    });


    // This lookup also checks that the view is a CheckBox and throws if it is not.
    target.checkbox_bulb1 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkbox_bulb1'", CheckBox.class);
    target.checkbox_bulb2 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkbox_bulb2'", CheckBox.class);
    target.checkbox_bulb3 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkbox_bulb3'", CheckBox.class);
    target.checkbox_bulb4 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkbox_bulb4'", CheckBox.class);
    target.checkbox_bulb5 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkbox_bulb5'", CheckBox.class);
    target.checkbox_bulb6 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkbox_bulb6'", CheckBox.class);
    target.checkbox_bulb7 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb7, "field 'checkbox_bulb7'", CheckBox.class);
    target.checkbox_bulb8 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb8, "field 'checkbox_bulb8'", CheckBox.class);
    target.checkbox_bulb9 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb9, "field 'checkbox_bulb9'", CheckBox.class);
    target.checkbox_bulb10 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb10, "field 'checkbox_bulb10'", CheckBox.class);
    target.checkbox_bulb11 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb11, "field 'checkbox_bulb11'", CheckBox.class);
    target.checkbox_bulb12 = Utils.findRequiredViewAsType(source, R.id.checkbox_bulb12, "field 'checkbox_bulb12'", CheckBox.class);
  }

  @Override
  public void unbind() {
    Bulb7001ColorFragment target = this.target;
    // A second unbind fails here instead of working on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.light_bulb1 = null;
    target.light_bulb2 = null;
    target.light_bulb3 = null;
    target.light_bulb4 = null;
    target.light_bulb5 = null;
    target.light_bulb6 = null;
    target.light_bulb7 = null;
    target.light_bulb8 = null;
    target.light_bulb9 = null;
    target.light_bulb10 = null;
    target.light_bulb11 = null;
    target.light_bulb12 = null;
    target.select_all = null;

    target.checkbox_bulb1 = null;
    target.checkbox_bulb2 = null;
    target.checkbox_bulb3 = null;
    target.checkbox_bulb4 = null;
    target.checkbox_bulb5 = null;
    target.checkbox_bulb6 = null;
    target.checkbox_bulb7 = null;
    target.checkbox_bulb8 = null;
    target.checkbox_bulb9 = null;
    target.checkbox_bulb10 = null;
    target.checkbox_bulb11 = null;
    target.checkbox_bulb12 = null;

    // Removes the listener so the view no longer reaches the fragment through it.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;

    // The base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
