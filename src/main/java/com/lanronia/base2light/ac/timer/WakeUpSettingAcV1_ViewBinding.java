/*
 * Connects the wake-up settings screen to its layout. It looks up four display views and the seven
 * weekday views. It routes clicks on the weekdays, the back and confirm buttons, and the two
 * container rows to the target's handlers. The constructor needs the target's layout to be in
 * place already, because every lookup is required and fails on a missing id. unbind undoes this
 * work once: it nulls the target's view fields, detaches each click listener and drops its own
 * references.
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

public class WakeUpSettingAcV1_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared, which
   * unbind checks to reject a second call.
   */
  private WakeUpSettingAcV1 target;

  /**
   * One field per clickable view so unbind can remove the listener attached here; the seven
   * weekday fields hold the same views that also fill repeatViews.
   */
  private View weekMonView;

  private View weekTueView;

  private View weekWedView;

  private View weekThuView;

  private View weekFriView;

  private View weekSatView;

  private View weekSunView;

  private View btnBackView;

  private View btnSureView;

  private View wakeUpContainerView;

  private View wakeUpDurationContainerView;

  /**
   * Runs on the main thread because it reads views and sets listeners on them.
   */
  @UiThread
  public WakeUpSettingAcV1_ViewBinding(final WakeUpSettingAcV1 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is absent
    // or the view has the wrong class, so a layout mismatch fails at bind time instead of later.
    target.wakeUpShowingTv = Utils.findRequiredViewAsType(source, R.id.wake_up_showing, "field 'wakeUpShowingTv'", TextView.class);
    target.wakeUpDurationShowingTv = Utils.findRequiredViewAsType(source, R.id.wake_up_duration_showing, "field 'wakeUpDurationShowingTv'", TextView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness_seek_bar, "field 'brightnessSeekBar'", LinearProgressSeekBarV2.class);
    target.wakeUpDesTv = Utils.findRequiredViewAsType(source, R.id.wake_up_des, "field 'wakeUpDesTv'", TextView.class);
    // All seven weekday views share onClickRepeat, so that handler has to tell the days apart by
    // the View it receives.
    view = Utils.findRequiredView(source, R.id.week_mon, "method 'onClickRepeat'");
    weekMonView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // finished its main-thread pass, which stops double taps from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_tue, "method 'onClickRepeat'");
    weekTueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_wed, "method 'onClickRepeat'");
    weekWedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_thu, "method 'onClickRepeat'");
    weekThuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_fri, "method 'onClickRepeat'");
    weekFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_sat, "method 'onClickRepeat'");
    weekSatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_sun, "method 'onClickRepeat'");
    weekSunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the weekday and back handlers, the confirm and both container handlers take no
        // argument, so the clicked view is not passed on.
        target.onClickBtnSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.wake_up_container, "method 'onClickWakeUpContainer'");
    wakeUpContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWakeUpContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.wake_up_duration_container, "method 'onClickWakeUpDurationContainer'");
    wakeUpDurationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWakeUpDurationContainer();
      }
    });
    // Each weekday is looked up again to fill the array in Monday-to-Sunday order, so index 0 is
    // Monday and index 6 is Sunday. Because every lookup is required, the null filter removes
    // nothing and the array always holds seven entries.
    target.repeatViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.week_mon, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.week_tue, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.week_wed, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.week_thu, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.week_fri, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.week_sat, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.week_sun, "field 'repeatViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeUpSettingAcV1 target = this.target;
    // A second call throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields stops the screen object from holding on to its views after
    // unbinding.
    target.wakeUpShowingTv = null;
    target.wakeUpDurationShowingTv = null;
    target.brightnessSeekBar = null;
    target.wakeUpDesTv = null;
    target.repeatViews = null;

    // Each anonymous listener captures target, so clearing it breaks the link from the view back
    // to the screen.
    weekMonView.setOnClickListener(null);
    weekMonView = null;
    weekTueView.setOnClickListener(null);
    weekTueView = null;
    weekWedView.setOnClickListener(null);
    weekWedView = null;
    weekThuView.setOnClickListener(null);
    weekThuView = null;
    weekFriView.setOnClickListener(null);
    weekFriView = null;
    weekSatView.setOnClickListener(null);
    weekSatView = null;
    weekSunView.setOnClickListener(null);
    weekSunView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    wakeUpContainerView.setOnClickListener(null);
    wakeUpContainerView = null;
    wakeUpDurationContainerView.setOnClickListener(null);
    wakeUpDurationContainerView = null;
  }
}
