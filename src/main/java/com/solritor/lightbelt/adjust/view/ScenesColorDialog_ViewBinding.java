/*
 * Connects a ScenesColorDialog to views found inside a given root view. The constructor assigns
 * four views into the dialog's fields and gives each of eight color swatch views a click listener
 * that forwards to the dialog's onClickColor with the clicked view. It keeps the swatch views in
 * its own fields so that unbind can later detach those listeners. The constructor must run before
 * the dialog reads those fields, and unbind may run only once, since a second call throws
 * IllegalStateException.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class ScenesColorDialog_ViewBinding implements Unbinder {
  /**
   * The dialog receiving the views; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private ScenesColorDialog target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the other seven swatch
   * fields serve the same purpose.
   */
  private View viewColor1;

  private View viewColor2;

  private View viewColor3;

  private View viewColor4;

  private View viewColor5;

  private View viewColor6;

  private View viewColor7;

  private View viewColor8;

  @UiThread
  public ScenesColorDialog_ViewBinding(final ScenesColorDialog target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required: Butter Knife's Utils throws if the id is absent from source,
    // and the quoted text names the field in that error. The AsType variants also cast the view to
    // the given class.
    target.color_item_area = Utils.findRequiredViewAsType(source, R.id.color_item_area, "field 'color_item_area'", ViewGroup.class);
    target.colorColorIndicator = Utils.findRequiredView(source, R.id.diy_color_indicator, "field 'colorColorIndicator'");
    target.color8Icon = Utils.findRequiredViewAsType(source, R.id.color_8_icon, "field 'color8Icon'", ImageView.class);
    target.colorPickerColor = Utils.findRequiredViewAsType(source, R.id.diy_color_selected, "field 'colorPickerColor'", LinearColorPicker.class);
    // All eight swatches call the same handler, so onClickColor has to tell them apart from the
    // view it receives. The debouncing listener suppresses rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColor'");
    viewColor1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColor'");
    viewColor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColor'");
    viewColor3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColor'");
    viewColor4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColor'");
    viewColor5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColor'");
    viewColor6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColor'");
    viewColor7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColor'");
    viewColor8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickColor(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local and clearing this.target first means a repeated call fails the null
    // check and throws instead of clearing twice.
    ScenesColorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the dialog's view fields read null, so dialog code must not use them past this
    // point.
    target.color_item_area = null;
    target.colorColorIndicator = null;
    target.color8Icon = null;
    target.colorPickerColor = null;

    // Removing the listeners stops clicks from reaching the dialog after unbind and drops the
    // views' references to it, which the anonymous listeners hold through target.
    viewColor1.setOnClickListener(null);
    viewColor1 = null;
    viewColor2.setOnClickListener(null);
    viewColor2 = null;
    viewColor3.setOnClickListener(null);
    viewColor3 = null;
    viewColor4.setOnClickListener(null);
    viewColor4 = null;
    viewColor5.setOnClickListener(null);
    viewColor5 = null;
    viewColor6.setOnClickListener(null);
    viewColor6 = null;
    viewColor7.setOnClickListener(null);
    viewColor7 = null;
    viewColor8.setOnClickListener(null);
    viewColor8 = null;
  }
}
