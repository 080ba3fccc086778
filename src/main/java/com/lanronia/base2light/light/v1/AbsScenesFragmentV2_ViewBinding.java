/*
 * ButterKnife view binding for the V2 scenes fragment. The constructor assigns the two
 * RecyclerViews, the speed row, the speed bar and the button row, each found by id and failing if
 * absent. It then routes the Apply and Reset buttons to onClickApply and onClickReset through
 * debouncing listeners, and keeps both buttons. unbind clears the fragment reference first, so a
 * second call throws. It then nulls the fields and removes both listeners so the buttons no longer
 * call into the fragment.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsScenesFragmentV2_ViewBinding implements Unbinder {
  private AbsScenesFragmentV2 target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View scenesOkView;

  private View scenesResetView;

  @UiThread
  public AbsScenesFragmentV2_ViewBinding(final AbsScenesFragmentV2 target, View source) {
    this.target = target;

    View view;
    target.rvScenes = Utils.findRequiredViewAsType(source, R.id.scense_container, "field 'rvScenes'", RecyclerView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.scense_color, "field 'rvColor'", RecyclerView.class);
    target.prl_speed = Utils.findRequiredView(source, R.id.prl_speed, "field 'prl_speed'");
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.speed_seek_bar, "field 'sbSpeed'", LinearProgressSeekBarV1.class);
    target.scenes_btn_layout = Utils.findRequiredView(source, R.id.scenes_btn_layout, "field 'scenes_btn_layout'");
    view = Utils.findRequiredView(source, R.id.scenes_ok, "method 'onClickApply'");
    scenesOkView = view;
    // ButterKnife's debouncing listener drops taps that arrive in rapid succession; onClickApply
    // also makes its own isClickTooFast check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApply(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scenes_reset, "method 'onClickReset'");
    scenesResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReset(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScenes = null;
    target.rvColor = null;
    target.prl_speed = null;
    target.sbSpeed = null;
    target.scenes_btn_layout = null;

    scenesOkView.setOnClickListener(null);
    scenesOkView = null;
    scenesResetView.setOnClickListener(null);
    scenesResetView = null;
  }
}
