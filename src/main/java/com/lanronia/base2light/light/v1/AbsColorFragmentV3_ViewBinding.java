/*
 * Connects AbsColorFragmentV3 to its layout. The constructor finds each required view in source,
 * stores it in the fragment's fields, and attaches debouncing click listeners that call
 * onSelectAllClick, onClickGradual and onClickLightBulbs. It then fills bulbArray and
 * checkBoxBulbArray in bulb order, one to fifteen. unbind reverses this by nulling the fragment's
 * fields and detaching each listener before handing over to the parent binding, and it may run
 * only once per binding. The parent constructor runs first and the parent unbind last, so the
 * inherited bindings wrap this class's work.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.MoveLinearlayout;

public class AbsColorFragmentV3_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  /**
   * Fragment being bound; unbind sets this to null, so a second unbind throws.
   */
  private AbsColorFragmentV3 target;

  /**
   * Kept only so unbind can remove the select-all listener.
   */
  private View viewSelectAll;

  /**
   * Kept only so unbind can remove the gradual switch listener.
   */
  private View viewGradualChange;

  /**
   * Each viewBulbN keeps the swatch whose click listener unbind must remove; the same views also
   * go into bulbArray.
   */
  private View viewBulb1;

  private View viewBulb2;

  private View viewBulb3;

  private View viewBulb4;

  private View viewBulb5;

  private View viewBulb6;

  private View viewBulb7;

  private View viewBulb8;

  private View viewBulb9;

  private View viewBulb10;

  private View viewBulb11;

  private View viewBulb12;

  private View viewBulb13;

  private View viewBulb14;

  private View viewBulb15;

  /**
   * Must run on the main thread, as the annotation states, since it reads views and sets
   * listeners.
   */
  @UiThread
  public AbsColorFragmentV3_ViewBinding(final AbsColorFragmentV3 target, View source) {
    // Parent bindings come first, so the fields inherited from AbsColorFragmentV1 are ready.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method in this description when
    // the id is missing from source.
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onSelectAllClick'");
    // castView fails with the same description if the view is not a TextView.
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", TextView.class);
    viewSelectAll = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before it re-enables,
    // then calls doClick; onSelectAllClick adds its own rapid-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllClick();
      }
    });
    // Row containers that the fragment gives move listeners to in initListeners.
    target.llLight1 = Utils.findRequiredViewAsType(source, R.id.ll_light1, "field 'llLight1'", MoveLinearlayout.class);
    target.llLight2 = Utils.findRequiredViewAsType(source, R.id.ll_light2, "field 'llLight2'", MoveLinearlayout.class);
    target.llLight3 = Utils.findRequiredViewAsType(source, R.id.ll_light3, "field 'llLight3'", MoveLinearlayout.class);
    // Gradual switch image; setGradualSwitch changes its picture, and clicks go to onClickGradual.
    view = Utils.findRequiredView(source, R.id.iv_gradual_change, "field 'ivGradual' and method 'onClickGradual'");
    target.ivGradual = Utils.castView(view, R.id.iv_gradual_change, "field 'ivGradual'", ImageView.class);
    viewGradualChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGradual();
      }
    });
    // All fifteen swatches share onClickLightBulbs, which tells them apart by looking up the
    // clicked view in bulbArray.
    view = Utils.findRequiredView(source, R.id.view_bulb1, "method 'onClickLightBulbs'");
    viewBulb1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view itself, so indexOf in the fragment finds it.
        target.onClickLightBulbs(v);
      }
    });
    // Same wiring for swatch two; the remaining swatches repeat it with their own ids.
    view = Utils.findRequiredView(source, R.id.view_bulb2, "method 'onClickLightBulbs'");
    viewBulb2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb3, "method 'onClickLightBulbs'");
    viewBulb3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb4, "method 'onClickLightBulbs'");
    viewBulb4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb5, "method 'onClickLightBulbs'");
    viewBulb5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb6, "method 'onClickLightBulbs'");
    viewBulb6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb7, "method 'onClickLightBulbs'");
    viewBulb7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb8, "method 'onClickLightBulbs'");
    viewBulb8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb9, "method 'onClickLightBulbs'");
    viewBulb9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb10, "method 'onClickLightBulbs'");
    viewBulb10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb11, "method 'onClickLightBulbs'");
    viewBulb11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb12, "method 'onClickLightBulbs'");
    viewBulb12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb13, "method 'onClickLightBulbs'");
    viewBulb13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb14, "method 'onClickLightBulbs'");
    viewBulb14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    // Last swatch; after this every bulb view has a listener.
    view = Utils.findRequiredView(source, R.id.view_bulb15, "method 'onClickLightBulbs'");
    viewBulb15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    // The swatches are looked up again for the list, and the lookup returns the same view objects,
    // so list position i matches view_bulb(i+1) and the listeners above. findRequiredView throws
    // rather than returning null, so the null filter keeps all fifteen.
    target.bulbArray = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.view_bulb1, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb2, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb3, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb4, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb5, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb6, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb7, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb8, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb9, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb10, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb11, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb12, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb13, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb14, "field 'bulbArray'"), 
        Utils.findRequiredView(source, R.id.view_bulb15, "field 'bulbArray'"));
    // Checkboxes in the same order, so index i pairs with swatch i; each must be a CheckBox or the
    // lookup fails.
    target.checkBoxBulbArray = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb7, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb8, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb9, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb10, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb11, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb12, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb13, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb14, "field 'checkBoxBulbArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb15, "field 'checkBoxBulbArray'", CheckBox.class));
  }

  /**
   * Clears the fragment's fields first, then detaches the listeners, and finally clears the parent
   * bindings.
   */
  @Override
  public void unbind() {
    AbsColorFragmentV3 target = this.target;
    // A second call throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAll = null;
    target.llLight1 = null;
    target.llLight2 = null;
    target.llLight3 = null;
    target.ivGradual = null;
    target.bulbArray = null;
    // After this, fragment code that reads these fields finds null.
    target.checkBoxBulbArray = null;

    // Removing the listeners drops the references from the views to the anonymous listeners, which
    // hold target.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewGradualChange.setOnClickListener(null);
    viewGradualChange = null;
    // Each swatch is handled the same way: detach, then forget the view.
    viewBulb1.setOnClickListener(null);
    viewBulb1 = null;
    viewBulb2.setOnClickListener(null);
    viewBulb2 = null;
    viewBulb3.setOnClickListener(null);
    viewBulb3 = null;
    viewBulb4.setOnClickListener(null);
    viewBulb4 = null;
    viewBulb5.setOnClickListener(null);
    viewBulb5 = null;
    viewBulb6.setOnClickListener(null);
    viewBulb6 = null;
    viewBulb7.setOnClickListener(null);
    viewBulb7 = null;
    viewBulb8.setOnClickListener(null);
    viewBulb8 = null;
    viewBulb9.setOnClickListener(null);
    viewBulb9 = null;
    viewBulb10.setOnClickListener(null);
    viewBulb10 = null;
    viewBulb11.setOnClickListener(null);
    viewBulb11 = null;
    viewBulb12.setOnClickListener(null);
    viewBulb12 = null;
    viewBulb13.setOnClickListener(null);
    viewBulb13 = null;
    viewBulb14.setOnClickListener(null);
    viewBulb14 = null;
    viewBulb15.setOnClickListener(null);
    viewBulb15 = null;

    // Parent bindings are cleared last, mirroring the constructor order.
    super.unbind();
  }
}
