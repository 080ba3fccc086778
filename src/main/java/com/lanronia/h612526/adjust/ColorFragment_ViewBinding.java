/*
 * Binds the views of an inflated layout into a ColorFragment and wires its two click handlers,
 * after the base class binding has run through super. Each view is looked up by id, cast to the
 * type its field expects and stored on the target. The select-all and gradual views are also kept
 * here so that their listeners can be detached later. unbind undoes all of this once: it clears
 * the target's fields, removes both listeners and then lets the superclass release its own
 * bindings; a second call throws.
 */
package com.lanronia.h612526.adjust;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.light.v1.AbsColorFragmentV1_ViewBinding;
import com.lanronia.h612526.R;

public class ColorFragment_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  /**
   * Set for the lifetime of the binding; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ColorFragment target;

  /**
   * Raw view reference kept only so unbind can remove its click listener after target.selectAll
   * has already been cleared.
   */
  private View selectAll;

  /**
   * Same role as selectAll, for the gradual-change image view.
   */
  private View ivGradual;

  @UiThread
  public ColorFragment_ViewBinding(final ColorFragment target, View source) {
    // The base class binds its own fields first, so everything below adds to that binding.
    super(target, source);
    this.target=target;
    View view;
    int id;
    id=R.id.select_all;
    // findRequiredView throws if the layout has no view with this id, so a missing view fails at
    // bind time rather than later as a null field.
    view=Utils.findRequiredView(source, id, "field 'selectAll' and method 'onSelectAllClick'");
    // castView throws if the found view is not a TextView; the description string only appears in
    // that error message.
    target.selectAll=Utils.castView(view, id, "field 'selectAll'", TextView.class);
    selectAll=view;
    // The debounced listener keeps rapid repeated taps from calling onSelectAllClick several times
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick(p0);
      }
    });
    // The fifteen bulb views are bound as plain View, with no cast.
    target.lightBulb1=Utils.findRequiredView(source, R.id.view_bulb1, "field 'lightBulb1'");
    target.lightBulb2=Utils.findRequiredView(source, R.id.view_bulb2, "field 'lightBulb2'");
    target.lightBulb3=Utils.findRequiredView(source, R.id.view_bulb3, "field 'lightBulb3'");
    target.lightBulb4=Utils.findRequiredView(source, R.id.view_bulb4, "field 'lightBulb4'");
    target.lightBulb5=Utils.findRequiredView(source, R.id.view_bulb5, "field 'lightBulb5'");
    target.lightBulb6=Utils.findRequiredView(source, R.id.view_bulb6, "field 'lightBulb6'");
    target.lightBulb7=Utils.findRequiredView(source, R.id.view_bulb7, "field 'lightBulb7'");
    target.lightBulb8=Utils.findRequiredView(source, R.id.view_bulb8, "field 'lightBulb8'");
    target.lightBulb9=Utils.findRequiredView(source, R.id.view_bulb9, "field 'lightBulb9'");
    target.lightBulb10=Utils.findRequiredView(source, R.id.view_bulb10, "field 'lightBulb10'");
    target.lightBulb11=Utils.findRequiredView(source, R.id.view_bulb11, "field 'lightBulb11'");
    target.lightBulb12=Utils.findRequiredView(source, R.id.view_bulb12, "field 'lightBulb12'");
    target.lightBulb13=Utils.findRequiredView(source, R.id.view_bulb13, "field 'lightBulb13'");
    target.lightBulb14=Utils.findRequiredView(source, R.id.view_bulb14, "field 'lightBulb14'");
    target.lightBulb15=Utils.findRequiredView(source, R.id.view_bulb15, "field 'lightBulb15'");
    // findRequiredViewAsType does the lookup and the CheckBox cast in one call; each bulb has a
    // checkbox with the same index.
    target.checkboxBulb1=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkboxBulb1'", CheckBox.class);
    target.checkboxBulb2=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkboxBulb2'", CheckBox.class);
    target.checkboxBulb3=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkboxBulb3'", CheckBox.class);
    target.checkboxBulb4=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkboxBulb4'", CheckBox.class);
    target.checkboxBulb5=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkboxBulb5'", CheckBox.class);
    target.checkboxBulb6=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkboxBulb6'", CheckBox.class);
    target.checkboxBulb7=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb7, "field 'checkboxBulb7'", CheckBox.class);
    target.checkboxBulb8=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb8, "field 'checkboxBulb8'", CheckBox.class);
    target.checkboxBulb9=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb9, "field 'checkboxBulb9'", CheckBox.class);
    target.checkboxBulb10=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb10, "field 'checkboxBulb10'", CheckBox.class);
    target.checkboxBulb11=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb11, "field 'checkboxBulb11'", CheckBox.class);
    target.checkboxBulb12=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb12, "field 'checkboxBulb12'", CheckBox.class);
    target.checkboxBulb13=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb13, "field 'checkboxBulb13'", CheckBox.class);
    target.checkboxBulb14=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb14, "field 'checkboxBulb14'", CheckBox.class);
    target.checkboxBulb15=Utils.findRequiredViewAsType(source, R.id.checkbox_bulb15, "field 'checkboxBulb15'", CheckBox.class);
    // The three rows use LightLinearlayout, the swipe-detecting layout in this package, so the
    // declared type must match the layout XML or the cast throws.
    target.llLight1=Utils.findRequiredViewAsType(source, R.id.ll_light1, "field 'llLight1'", LightLinearlayout.class);
    target.llLight2=Utils.findRequiredViewAsType(source, R.id.ll_light2, "field 'llLight2'", LightLinearlayout.class);
    target.llLight3=Utils.findRequiredViewAsType(source, R.id.ll_light3, "field 'llLight3'", LightLinearlayout.class);
    // Same bind, keep and listen pattern as select_all, for the gradual-change image.
    id=R.id.iv_gradual_change;
    view=Utils.findRequiredView(source, id, "field 'ivGradual' and method 'onClickGrudual'");
    target.ivGradual=Utils.castView(view, id, "field 'ivGradual'", ImageView.class);
    ivGradual=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGrudual(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ColorFragment target = this.target;
    // unbind is allowed only once per binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a call that fails partway still counts as unbound.
    this.target = null;

    target.selectAll = null;
    target.lightBulb1 = null;
    target.lightBulb2 = null;
    target.lightBulb3 = null;
    target.lightBulb4 = null;
    target.lightBulb5 = null;
    target.lightBulb6 = null;
    target.lightBulb7 = null;
    target.lightBulb8 = null;
    target.lightBulb9 = null;
    target.lightBulb10 = null;
    target.lightBulb11 = null;
    target.lightBulb12 = null;
    target.lightBulb13 = null;
    target.lightBulb14 = null;
    target.lightBulb15 = null;
    target.checkboxBulb1 = null;
    target.checkboxBulb2 = null;
    target.checkboxBulb3 = null;
    target.checkboxBulb4 = null;
    target.checkboxBulb5 = null;
    target.checkboxBulb6 = null;
    target.checkboxBulb7 = null;
    target.checkboxBulb8 = null;
    target.checkboxBulb9 = null;
    target.checkboxBulb10 = null;
    target.checkboxBulb11 = null;
    target.checkboxBulb12 = null;
    target.checkboxBulb13 = null;
    target.checkboxBulb14 = null;
    target.checkboxBulb15 = null;
    target.llLight1 = null;
    target.llLight2 = null;
    target.llLight3 = null;
    target.ivGradual = null;

    // Listeners are removed through the stored views because the target fields are already null at
    // this point.
    selectAll.setOnClickListener(null);
    selectAll = null;
    ivGradual.setOnClickListener(null);
    ivGradual = null;

    // The superclass is unbound last, after this class has released its own references.
    super.unbind();
  }
}
