/*
 * Wires the header view's extra fields to views in the inflated layout and routes taps on the
 * disconnect banner to onClickDisconnect, layered over the parent header binding. unbind clears
 * these references and the listener before handing off to the parent's unbind.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class H7214HeaderView_ViewBinding extends H7212HeaderView_ViewBinding {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private H7214HeaderView target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's own field is
   * nulled.
   */
  private View disconnectView;

  @UiThread
  public H7214HeaderView_ViewBinding(final H7214HeaderView target, View source) {
    // The parent binding runs first so inherited fields exist before this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, using this description in its message.
    // DebouncingOnClickListener collapses rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.rl_disconnect, "field 'rlDisconnect' and method 'onClickDisconnect'");
    target.rlDisconnect = view;
    disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDisconnect(v);
      }
    });
    target.ivTem = Utils.findRequiredViewAsType(source, R.id.iv_tem, "field 'ivTem'", ImageView.class);
    target.ivHum = Utils.findRequiredViewAsType(source, R.id.iv_hum, "field 'ivHum'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.tvTem = Utils.findRequiredViewAsType(source, R.id.tv_tem, "field 'tvTem'", TextView.class);
    target.tvHum = Utils.findRequiredViewAsType(source, R.id.tv_hum, "field 'tvHum'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.unableView2 = Utils.findRequiredView(source, R.id.unable_view_2, "field 'unableView2'");
    target.ivSensor = Utils.findRequiredViewAsType(source, R.id.iv_sensor, "field 'ivSensor'", ImageView.class);
    target.rlContent = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
  }

  @Override
  public void unbind() {
    H7214HeaderView target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDisconnect = null;
    target.ivTem = null;
    target.ivHum = null;
    target.ivState = null;
    target.ivBattery = null;
    target.tvTem = null;
    target.tvHum = null;
    target.tvState = null;
    target.unableView2 = null;
    target.ivSensor = null;
    target.rlContent = null;

    disconnectView.setOnClickListener(null);
    disconnectView = null;

    // Parent fields are cleared last, the reverse of construction order.
    super.unbind();
  }
}
