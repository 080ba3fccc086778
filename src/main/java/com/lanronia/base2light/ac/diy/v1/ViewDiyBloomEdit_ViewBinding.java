/*
 * Binds ViewDiyBloomEdit's fields to views in its inflated layout and wires the three direction
 * buttons to the view's click handlers through debounced listeners. The colour editors and the
 * brightness control are bound as fields only. unbind nulls every field and removes the three
 * listeners; a second call throws because target is already cleared.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyBloomEdit_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ViewDiyBloomEdit target;

  /**
   * The button views are held only so unbind can detach their listeners.
   */
  private View viewClockwise;

  private View viewAnticlockwise;

  private View viewTwoWay;

  @UiThread
  public ViewDiyBloomEdit_ViewBinding(ViewDiyBloomEdit target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw instead of leaving the field
    // null.
    target.moveColor = Utils.findRequiredViewAsType(source, R.id.move_color, "field 'moveColor'", ViewDiyColorEditV1.class);
    target.bloomColor = Utils.findRequiredViewAsType(source, R.id.bloom_color, "field 'bloomColor'", ViewDiyColorEditV1.class);
    target.brightnessView = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'brightnessView'", ViewDiyRlBrightness.class);
    // The description names both the field and the handler bound to this id.
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'tvClockwise' and method 'onClickDynamic'");
    target.tvClockwise = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'tvClockwise'", TextView.class);
    viewClockwise=view;
    // Each anonymous listener captures target and forwards a debounced click to its handler.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickDynamic();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'tvAnticlockwise' and method 'onClickSort'");
    target.tvAnticlockwise = Utils.castView(view, R.id.music_sub_mode_soft, "field 'tvAnticlockwise'", TextView.class);
    viewAnticlockwise=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_two_way, "field 'tvTwoWay' and method 'onClickTwoWay'");
    target.tvTwoWay = Utils.castView(view, R.id.music_sub_mode_two_way, "field 'tvTwoWay'", TextView.class);
    viewTwoWay=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickTwoWay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyBloomEdit target = this.target;
    // Every reference below is already null after a first unbind, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveColor = null;
    target.bloomColor = null;
    target.brightnessView = null;
    target.tvClockwise = null;
    target.tvAnticlockwise = null;
    target.tvTwoWay = null;

    // Removing the listener releases its captured reference to the edit view.
    viewClockwise.setOnClickListener(null);
    viewClockwise = null;

    viewAnticlockwise.setOnClickListener(null);
    viewAnticlockwise = null;

    viewTwoWay.setOnClickListener(null);
    viewTwoWay = null;
  }
}
