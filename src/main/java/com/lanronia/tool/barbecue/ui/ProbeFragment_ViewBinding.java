/*
 * Wires a ProbeFragment to its layout. The constructor looks up sixteen views into the fragment's
 * fields and attaches click handlers to four more, and unbind reverses all of it. Construction
 * needs the fragment's view hierarchy to exist. Unbind may be called only once per binding, and a
 * second call throws. Between the two, this object holds the fragment and the four clickable views
 * so their listeners can be detached later.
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
import com.lanronia.tool.barbecue.custom.view.ChartView;

public class ProbeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a repeated
   * call.
   */
  private ProbeFragment target;

  /**
   * The four clickable views are kept only so unbind can clear their listeners; the fragment has
   * no fields for them.
   */
  private View historyPreset1View;

  private View temPresetView;

  private View presetMoreView;

  private View historyPreset2View;

  @UiThread
  public ProbeFragment_ViewBinding(final ProbeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // not of the given class. A layout change that drops or retypes one of these views therefore
    // fails at binding time, not later as a null.
    target.probe_id = Utils.findRequiredViewAsType(source, R.id.probe_id, "field 'probe_id'", TextView.class);
    target.current_tem = Utils.findRequiredViewAsType(source, R.id.current_tem, "field 'current_tem'", TextView.class);
    target.food_type = Utils.findRequiredViewAsType(source, R.id.food_type, "field 'food_type'", ImageView.class);
    target.cook_type = Utils.findRequiredViewAsType(source, R.id.cook_type, "field 'cook_type'", TextView.class);
    target.tem_type = Utils.findRequiredViewAsType(source, R.id.tem_type, "field 'tem_type'", TextView.class);
    target.tem_default = Utils.findRequiredViewAsType(source, R.id.tem_default, "field 'tem_default'", TextView.class);
    target.history_food1 = Utils.findRequiredViewAsType(source, R.id.history_food1, "field 'history_food1'", ImageView.class);
    target.history_tem_dec1 = Utils.findRequiredViewAsType(source, R.id.history_tem_dec1, "field 'history_tem_dec1'", TextView.class);
    target.history_tem1 = Utils.findRequiredViewAsType(source, R.id.history_tem1, "field 'history_tem1'", TextView.class);
    target.history_food2 = Utils.findRequiredViewAsType(source, R.id.history_food2, "field 'history_food2'", ImageView.class);
    target.history_tem_dec2 = Utils.findRequiredViewAsType(source, R.id.history_tem_dec2, "field 'history_tem_dec2'", TextView.class);
    target.history_tem2 = Utils.findRequiredViewAsType(source, R.id.history_tem2, "field 'history_tem2'", TextView.class);
    target.hum_tendency_chart = Utils.findRequiredViewAsType(source, R.id.hum_tendency_chart, "field 'hum_tendency_chart'", ChartView.class);
    target.connect_icon = Utils.findRequiredViewAsType(source, R.id.connect_icon, "field 'connect_icon'", ImageView.class);
    target.connect_msg = Utils.findRequiredViewAsType(source, R.id.connect_msg, "field 'connect_msg'", TextView.class);
    target.signal_icon = Utils.findRequiredViewAsType(source, R.id.signal_icon, "field 'signal_icon'", ImageView.class);
    // Both history preset rows call the same fragment method and pass the tapped view, so the
    // fragment must tell them apart by the view itself, for example by its id.
    view = Utils.findRequiredView(source, R.id.history_preset1, "method 'history_preset'");
    historyPreset1View = view;
    // The debouncing listener drops repeated taps that arrive before the main thread runs again,
    // so a quick double tap invokes the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.history_preset(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_preset2, "method 'history_preset'");
    historyPreset2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.history_preset(v);
      }
    });
    // The temperature preset row and the "more" button both reach the same handler, which takes no
    // argument, so the fragment cannot tell which of them was tapped.
    view = Utils.findRequiredView(source, R.id.tem_preset, "method 'preset_more'");
    temPresetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preset_more();
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_more, "method 'preset_more'");
    presetMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preset_more();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProbeFragment target = this.target;
    // Reading target into a local first lets the null check reject a second unbind before any
    // state is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the views so the fragment does not keep a destroyed
    // layout alive.
    target.probe_id = null;
    target.current_tem = null;
    target.food_type = null;
    target.cook_type = null;
    target.tem_type = null;
    target.tem_default = null;
    target.history_food1 = null;
    target.history_tem_dec1 = null;
    target.history_tem1 = null;
    target.history_food2 = null;
    target.history_tem_dec2 = null;
    target.history_tem2 = null;
    target.hum_tendency_chart = null;
    target.connect_icon = null;
    target.connect_msg = null;
    target.signal_icon = null;

    // Each listener must be detached because the anonymous listeners capture the fragment; left on
    // a view, they would keep the fragment reachable through that view.
    historyPreset1View.setOnClickListener(null);
    historyPreset1View = null;
    historyPreset2View.setOnClickListener(null);
    historyPreset2View = null;
    temPresetView.setOnClickListener(null);
    temPresetView = null;
    presetMoreView.setOnClickListener(null);
    presetMoreView = null;
  }
}
