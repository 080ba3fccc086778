/*
 * Butter Knife binding for PresetTemperatureActivity: the constructor finds each required view in
 * source, casts it into the activity's field, and routes clicks to the matching handler through a
 * DebouncingOnClickListener. Views that carry a listener are also kept here so that unbind can
 * detach them. The back button gets a listener but no activity field, and the preset list gets a
 * field but no listener. unbind nulls the activity fields, removes every listener and clears the
 * target, so a second call throws.
 */
package com.lanronia.tool.barbecue.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.custom.view.PresetTemList;

public class PresetTemperatureActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null in unbind; a null value marks the bindings as already cleared.
   */
  private PresetTemperatureActivity target;
  /**
   * These view fields exist only so unbind can remove the click listeners.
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
  private View backView;

  @UiThread
  public PresetTemperatureActivity_ViewBinding(PresetTemperatureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.beef_icon, "field 'beefIconIv' and method 'onClickFoodTypeIcon'");
    target.beefIconIv = Utils.castView(view, R.id.beef_icon, "field 'beefIconIv'", ImageView.class);
    beefIconView = view;
    // Each listener forwards the clicked view, so onClickFoodTypeIcon can tell the seven icons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // Bound as a field only; the list's clicks go through its own listener set in onCreate.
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
    // The back button is bound only for its click, so the activity has no field to fill.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_back(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetTemperatureActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the object reads as unbound from this point on.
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

    // Listeners are removed before the references are dropped so the views stop calling into the
    // activity.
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
    backView.setOnClickListener(null);
    backView = null;
  }
}
