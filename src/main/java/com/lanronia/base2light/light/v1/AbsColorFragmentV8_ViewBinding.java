/*
 * Binds an AbsColorFragmentV8 to the views inside a root view using ButterKnife, on top of what
 * the AbsColorFragmentV1 binding already binds. The constructor looks up each required view by id
 * and stores it in the fragment's fields. It also attaches debounced click listeners that route
 * taps to the fragment's select-all, gradual and bulb handlers. The clicked views are kept in
 * private fields so that unbind can later detach their listeners. unbind clears the fragment's
 * fields and this binding's own references before handing off to the parent's unbind, and it can
 * succeed only once per binding.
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
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.lanronia.ui.component.MoveLinearlayout;

/**
 * Adds the select-all control, the three MoveLinearlayout rows, the gradual toggle, the relative
 * brightness seek bar and fifteen bulb slots to the parent binding. Each bulb slot has a clickable
 * view, a CheckBox and a brightness TextView.
 */
public class AbsColorFragmentV8_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  /**
   * Holds the bound fragment until unbind sets it to null; that null value is how a second unbind
   * call is detected.
   */
  private AbsColorFragmentV8 target;

  /**
   * These view fields exist only so unbind can remove the click listeners set in the constructor;
   * the fragment never sees them.
   */
  private View selectAllView;

  private View gradualView;

  /**
   * Holds bulb view 1 for listener removal; bulbView2 to bulbView15 follow the same pattern for
   * their ids.
   */
  private View bulbView1;

  private View bulbView2;

  private View bulbView3;

  private View bulbView4;

  private View bulbView5;

  private View bulbView6;

  private View bulbView7;

  private View bulbView8;

  private View bulbView9;

  private View bulbView10;

  private View bulbView11;

  private View bulbView12;

  private View bulbView13;

  private View bulbView14;

  private View bulbView15;

  /**
   * Must run on the main thread, because it reads the view tree and sets listeners. Any missing
   * required id or wrong view type throws during construction, so the layout must contain all the
   * ids below.
   */
  @UiThread
  public AbsColorFragmentV8_ViewBinding(AbsColorFragmentV8 target, View source) {
    // The parent binds its own fields first, so by the time this subclass wires its views, the
    // fragment's inherited views are already assigned.
    super(target, source);

    this.target = target;

    View view;
    // The description string becomes part of the exception message if R.id.select_all is absent,
    // naming both the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onSelectAllClick'");
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", TextView.class);
    selectAllView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier tap is still being
    // handled. Its doClick reads the constructor's target, so the handler keeps calling the
    // fragment passed in here even after unbind clears this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllClick();
      }
    });
    // These three rows and the seek bar at R.id.relative_brightness_progress are only assigned to
    // fields and get no listener. Because of that, unbind just nulls them and has nothing to
    // detach.
    target.llLight1 = Utils.findRequiredViewAsType(source, R.id.ll_light1, "field 'llLight1'", MoveLinearlayout.class);
    target.llLight2 = Utils.findRequiredViewAsType(source, R.id.ll_light2, "field 'llLight2'", MoveLinearlayout.class);
    target.llLight3 = Utils.findRequiredViewAsType(source, R.id.ll_light3, "field 'llLight3'", MoveLinearlayout.class);
    // Same lookup, cast and listener pattern as select-all, with taps routed to onClickGradual.
    view = Utils.findRequiredView(source, R.id.iv_gradual_change, "field 'ivGradual' and method 'onClickGradual'");
    target.ivGradual = Utils.castView(view, R.id.iv_gradual_change, "field 'ivGradual'", ImageView.class);
    gradualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGradual();
      }
    });
    target.relativeBrightnessProgress = Utils.findRequiredViewAsType(source, R.id.relative_brightness_progress, "field 'relativeBrightnessProgress'", LinearProgressSeekBarV2.class);
    // All fifteen bulb views share onClickLightBulbs. Each passes the tapped view v, so one
    // handler can tell which bulb was pressed. There is no field cast here, because the bulb views
    // are only collected as plain Views in bulbArray further down.
    view = Utils.findRequiredView(source, R.id.view_bulb1, "method 'onClickLightBulbs'");
    bulbView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb2, "method 'onClickLightBulbs'");
    bulbView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb3, "method 'onClickLightBulbs'");
    bulbView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb4, "method 'onClickLightBulbs'");
    bulbView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb5, "method 'onClickLightBulbs'");
    bulbView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb6, "method 'onClickLightBulbs'");
    bulbView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb7, "method 'onClickLightBulbs'");
    bulbView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb8, "method 'onClickLightBulbs'");
    bulbView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb9, "method 'onClickLightBulbs'");
    bulbView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb10, "method 'onClickLightBulbs'");
    bulbView10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb11, "method 'onClickLightBulbs'");
    bulbView11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb12, "method 'onClickLightBulbs'");
    bulbView12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb13, "method 'onClickLightBulbs'");
    bulbView13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb14, "method 'onClickLightBulbs'");
    bulbView14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bulb15, "method 'onClickLightBulbs'");
    bulbView15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightBulbs(v);
      }
    });
    // Looks up view_bulb1 to view_bulb15 again and builds a list with nulls removed. The required
    // lookups either return a view or throw, so all fifteen entries stay, in id order. For
    // example, index 0 is view_bulb1 and index 14 is view_bulb15, which lets a list index line up
    // with a bulb number minus one.
    target.bulbArray = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.view_bulb1, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb2, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb3, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb4, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb5, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb6, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb7, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb8, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb9, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb10, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb11, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb12, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb13, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb14, "field 'bulbArray'"), Utils.findRequiredView(source, R.id.view_bulb15, "field 'bulbArray'"));
    // Builds an array of the fifteen checkboxes in the same 1 to 15 order as bulbArray, so the
    // same index refers to the same bulb slot in both. A view with one of these ids that is not a
    // CheckBox makes the cast fail and throws.
    target.checkBoxBulbArray = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb7, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb8, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb9, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb10, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb11, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb12, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb13, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb14, "field 'checkBoxBulbArray'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkbox_bulb15, "field 'checkBoxBulbArray'", CheckBox.class));
    // Collects the fifteen brightness labels in the same slot order as bulbArray and
    // checkBoxBulbArray. This keeps index i consistent across all three collections.
    target.brightnessArray = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_brightness1, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness2, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness3, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness4, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness5, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness6, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness7, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness8, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness9, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness10, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness11, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness12, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness13, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness14, "field 'brightnessArray'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_brightness15, "field 'brightnessArray'", TextView.class));
  }

  /**
   * Releases everything this subclass bound, then lets the parent release its part. The fragment
   * should not use these fields after this call.
   */
  @Override
  public void unbind() {
    AbsColorFragmentV8 target = this.target;
    // A second call finds this.target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the work means the binding is marked as released even
    // if a later step throws.
    this.target = null;

    // Nulling the fragment's fields lets the detached view tree be garbage collected and makes any
    // later use of these fields show up as a NullPointerException.
    target.selectAll = null;
    target.llLight1 = null;
    target.llLight2 = null;
    target.llLight3 = null;
    target.ivGradual = null;
    target.relativeBrightnessProgress = null;
    target.bulbArray = null;
    target.checkBoxBulbArray = null;
    target.brightnessArray = null;

    // Removing each listener breaks the link from the view back to the fragment held by the
    // listener, then the stored reference is dropped. This relies on the constructor having set
    // every one of these fields, which it always does when construction completes.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    gradualView.setOnClickListener(null);
    gradualView = null;
    bulbView1.setOnClickListener(null);
    bulbView1 = null;
    bulbView2.setOnClickListener(null);
    bulbView2 = null;
    bulbView3.setOnClickListener(null);
    bulbView3 = null;
    bulbView4.setOnClickListener(null);
    bulbView4 = null;
    bulbView5.setOnClickListener(null);
    bulbView5 = null;
    bulbView6.setOnClickListener(null);
    bulbView6 = null;
    bulbView7.setOnClickListener(null);
    bulbView7 = null;
    bulbView8.setOnClickListener(null);
    bulbView8 = null;
    bulbView9.setOnClickListener(null);
    bulbView9 = null;
    bulbView10.setOnClickListener(null);
    bulbView10 = null;
    bulbView11.setOnClickListener(null);
    bulbView11 = null;
    bulbView12.setOnClickListener(null);
    bulbView12 = null;
    bulbView13.setOnClickListener(null);
    bulbView13 = null;
    bulbView14.setOnClickListener(null);
    bulbView14 = null;
    bulbView15.setOnClickListener(null);
    bulbView15 = null;

    // Called last, so the parent clears its own bindings only after this subclass has cleared its
    // part.
    super.unbind();
  }
}
