/*
 * Wires the views of a PresetTemperatureActivity layout to the activity's fields and click
 * handlers through ButterKnife, and undoes that wiring in unbind. The constructor looks up each
 * required view in the source view and stores a typed reference on the target activity. It
 * attaches debouncing click listeners that forward to the activity's handler methods. It also
 * keeps its own reference to each clickable view so that unbind can later detach the listeners.
 * All seven food-type icons forward to one handler, and unbind may run only once after
 * construction.
 */
package com.lanronia.bbqmulti.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.custom.view.PresetTemList;

public class PresetTemperatureActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private PresetTemperatureActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so unbind can remove their
   * listeners after it has cleared those fields.
   */
  private View beefIconView;

  private View vealIconView;

  private View porkIconView;

  private View chickenIconView;

  private View turkeyIconView;

  private View fishIconView;

  private View othersIconView;

  private View presetCancelView;

  private View presetDoneView;

  /**
   * The back button is held only here, because the activity gets a click handler for it but no
   * field.
   */
  private View btnBackView;

  /**
   * Must run on the UI thread. Each required-view lookup throws an IllegalStateException that
   * names the field or method when its id is absent from source. A layout missing any of these ids
   * therefore fails during construction, not at a later click.
   */
  @UiThread
  public PresetTemperatureActivity_ViewBinding(PresetTemperatureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.beef_icon, "field 'beefIconIv' and method 'onClickFoodTypeIcon'");
    // castView throws if the view found for this id is not an ImageView, so a layout type mismatch
    // also surfaces here.
    target.beefIconIv = Utils.castView(view, R.id.beef_icon, "field 'beefIconIv'", ImageView.class);
    beefIconView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicking, so a fast double tap calls onClickFoodTypeIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler serves all seven icons and receives the clicked view as its argument.
        target.onClickFoodTypeIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.veal_icon, "field 'vealIconIv' and method 'onClickFoodTypeIcon'");
    target.vealIconIv = Utils.castView(view, R.id.veal_icon, "field 'vealIconIv'", ImageView.class);
    vealIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFoodTypeIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pork_icon, "field 'porkIconIv' and method 'onClickFoodTypeIcon'");
    target.porkIconIv = Utils.castView(view, R.id.pork_icon, "field 'porkIconIv'", ImageView.class);
    porkIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFoodTypeIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chicken_icon, "field 'chickenIconIv' and method 'onClickFoodTypeIcon'");
    target.chickenIconIv = Utils.castView(view, R.id.chicken_icon, "field 'chickenIconIv'", ImageView.class);
    chickenIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFoodTypeIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.turkey_icon, "field 'turkeyIconIv' and method 'onClickFoodTypeIcon'");
    target.turkeyIconIv = Utils.castView(view, R.id.turkey_icon, "field 'turkeyIconIv'", ImageView.class);
    turkeyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFoodTypeIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fish_icon, "field 'fishIconIv' and method 'onClickFoodTypeIcon'");
    target.fishIconIv = Utils.castView(view, R.id.fish_icon, "field 'fishIconIv'", ImageView.class);
    fishIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFoodTypeIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.others_icon, "field 'othersIconIv' and method 'onClickFoodTypeIcon'");
    target.othersIconIv = Utils.castView(view, R.id.others_icon, "field 'othersIconIv'", ImageView.class);
    othersIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFoodTypeIcon(v);
      }
    });
    // The preset list gets no click listener, so no view reference is saved for it;
    // findRequiredViewAsType does the lookup and the type check in one call.
    target.presetTemList = Utils.findRequiredViewAsType(source, R.id.preset_tem_list, "field 'presetTemList'", PresetTemList.class);
    view = Utils.findRequiredView(source, R.id.preset_cancel, "field 'presetCancelTv' and method 'preset_cancel'");
    target.presetCancelTv = Utils.castView(view, R.id.preset_cancel, "field 'presetCancelTv'", TextView.class);
    presetCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preset_cancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_done, "field 'presetDoneTv' and method 'preset_done'");
    target.presetDoneTv = Utils.castView(view, R.id.preset_done, "field 'presetDoneTv'", TextView.class);
    presetDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preset_done(v);
      }
    });
    // Only the method is bound here; no activity field is set for the back button, and unbind has
    // no field of its to clear.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_back(v);
      }
    });
  }

  /**
   * Clears every field the constructor set on the activity and detaches every listener it
   * attached. This drops the references that tie the views back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PresetTemperatureActivity target = this.target;
    // Because target is cleared right after this check, a second call throws here instead of
    // reaching the already nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beefIconIv = null;
    target.vealIconIv = null;
    target.porkIconIv = null;
    target.chickenIconIv = null;
    target.turkeyIconIv = null;
    target.fishIconIv = null;
    target.othersIconIv = null;
    target.presetTemList = null;
    target.presetCancelTv = null;
    target.presetDoneTv = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners capture the activity and would otherwise keep it reachable from the views.
    beefIconView.setOnClickListener(null);
    beefIconView = null;
    vealIconView.setOnClickListener(null);
    vealIconView = null;
    porkIconView.setOnClickListener(null);
    porkIconView = null;
    chickenIconView.setOnClickListener(null);
    chickenIconView = null;
    turkeyIconView.setOnClickListener(null);
    turkeyIconView = null;
    fishIconView.setOnClickListener(null);
    fishIconView = null;
    othersIconView.setOnClickListener(null);
    othersIconView = null;
    presetCancelView.setOnClickListener(null);
    presetCancelView = null;
    presetDoneView.setOnClickListener(null);
    presetDoneView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
