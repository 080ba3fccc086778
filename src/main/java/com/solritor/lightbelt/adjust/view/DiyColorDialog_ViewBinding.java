/*
 * Binds a DiyColorDialog to its layout. The indicator view and the LinearColorPicker go into the
 * dialog's fields, and a click on the root view calls onClickOutSide with the clicked view. unbind
 * clears the fields and the root listener, and it throws an IllegalStateException if called a
 * second time.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DiyColorDialog_ViewBinding implements Unbinder {
  private DiyColorDialog target;

  /**
   * Kept only so unbind can detach the click listener from the root view.
   */
  private View viewRoot;

  @UiThread
  public DiyColorDialog_ViewBinding(final DiyColorDialog target, View source) {
    this.target = target;

    View view;
    target.colorColorIndicator = Utils.findRequiredView(source, R.id.diy_color_indicator, "field 'colorColorIndicator'");
    target.colorPickerColor = Utils.findRequiredViewAsType(source, R.id.diy_color_selected, "field 'colorPickerColor'", LinearColorPicker.class);
    view = Utils.findRequiredView(source, R.id.diy_color_root_view, "method 'onClickOutSide'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOutSide(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyColorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorColorIndicator = null;
    target.colorPickerColor = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
