/*
 * Connects SleepSettingAcV1 to its layout. The constructor looks up the three required views and
 * assigns them to the activity's fields. It then wires the back, confirm and countdown views to
 * the matching activity methods through DebouncingOnClickListener. unbind reverses this by nulling
 * the activity's fields and removing the listeners, and it may run only once per binding.
 */
package com.lanronia.base2light.ac.timer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV2;

public class SleepSettingAcV1_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SleepSettingAcV1 target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View btnBackView;

  private View btnSureView;

  private View countdownContainerView;

  @UiThread
  public SleepSettingAcV1_ViewBinding(final SleepSettingAcV1 target, View source) {
    this.target = target;

    View view;
    // Each required lookup names the field or method it serves, and that name appears in the error
    // raised when the view is missing or of the wrong type.
    target.countdownShowingTv = Utils.findRequiredViewAsType(source, R.id.countdown_showing, "field 'countdownShowingTv'", TextView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness_seek_bar, "field 'brightnessSeekBar'", LinearProgressSeekBarV2.class);
    target.sleepDesTv = Utils.findRequiredViewAsType(source, R.id.sleep_des, "field 'sleepDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The back handler receives the clicked view so it can disable it.
        target.onClickBtnBack(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.countdown_container, "method 'onClickCountDown'");
    countdownContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCountDown();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepSettingAcV1 target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countdownShowingTv = null;
    target.brightnessSeekBar = null;
    target.sleepDesTv = null;

    // Listeners are removed so the views no longer call back into the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    countdownContainerView.setOnClickListener(null);
    countdownContainerView = null;
  }
}
