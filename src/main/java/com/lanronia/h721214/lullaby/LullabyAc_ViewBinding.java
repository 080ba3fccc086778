/*
 * Connects a LullabyAc screen to its inflated layout. The constructor looks up each required view
 * by id in the given source view and stores it in the target's fields. It also attaches debounced
 * click listeners that forward taps on the play button, delay hint, back button and loop hint to
 * the target's handler methods. Unbind runs after construction and succeeds only once: it clears
 * the target's view fields and detaches the four listeners.
 */
package com.lanronia.h721214.lullaby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.h721214.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class LullabyAc_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private LullabyAc target;

  /**
   * Kept only so unbind can remove the play view's click listener; the other three view fields do
   * the same for their views.
   */
  private View viewIvPlay;

  private View viewBack;

  private View viewDelayHint;

  private View viewLoopHint;

  @UiThread
  public LullabyAc_ViewBinding(final LullabyAc target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvLoopMode = Utils.findRequiredViewAsType(source, R.id.tv_loop, "field 'tvLoopMode'", TextView.class);
    target.tvDelayClose = Utils.findRequiredViewAsType(source, R.id.tv_delay_close, "field 'tvDelayClose'", TextView.class);
    // The play view is both stored in a target field and given a click handler, so it is found
    // once and then cast rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onCliclPlay'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick reaches the target's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCliclPlay(v);
      }
    });
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.volume_seek_bar, "field 'volumeSeekbar'", LinearProgressSeekBarV1.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    // The delay hint, back and loop hint views get only click handlers; the target keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_delay_hint, "method 'onClickDelay'");
    viewDelayHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loop_hint, "method 'onClickLoopMode'");
    viewLoopHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoopMode(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local lets the field be nulled before the views are cleared, so a
    // second call throws instead of clearing again.
    LullabyAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvLoopMode = null;
    target.tvDelayClose = null;
    target.ivPlay = null;
    target.tvVolume = null;
    target.volumeSeekbar = null;
    target.netFailFreshViewV1 = null;

    // Each anonymous listener holds the target, so leaving the listeners set would keep the target
    // reachable from these views.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewDelayHint.setOnClickListener(null);
    viewDelayHint = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLoopHint.setOnClickListener(null);
    viewLoopHint = null;
  }
}
