/*
 * Connects NewSetTimeAcV2's views to its fields and click handlers, and undoes that in unbind. The
 * constructor looks up each view in source, stores the title, the time text and the seven day
 * views into the activity, and gives each clickable view a listener that forwards to the matching
 * activity method. Each clicked view is also kept in a field here only so unbind can remove its
 * listener. unbind works once: it clears the activity's view fields and every listener, then drops
 * the references.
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

public class NewSetTimeAcV2_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and serves as the guard against a second unbind.
   */
  private NewSetTimeAcV2 target;

  private View weekMonView;

  private View weekTueView;

  private View weekWedView;

  private View weekThuView;

  private View weekFriView;

  private View weekSatView;

  private View weekSunView;

  private View btnBackView;

  private View btnSureView;

  private View timerContainerView;

  /**
   * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw
   * IllegalStateException, naming the field or method, when an id is absent from source, so a
   * layout missing any of these views fails here.
   */
  @UiThread
  public NewSetTimeAcV2_ViewBinding(final NewSetTimeAcV2 target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.timerShowingTv = Utils.findRequiredViewAsType(source, R.id.timer_showing, "field 'timerShowingTv'", TextView.class);
    // All seven day views share one handler that receives the tapped view, so onClickRepeat can
    // toggle just that day.
    view = Utils.findRequiredView(source, R.id.week_mon, "method 'onClickRepeat'");
    weekMonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its next posted
    // task, which adds to the activity's own rapid-click check.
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
    // The back handler receives the view so it can disable the button before finishing.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
    // onClickBtnSure takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnSure();
      }
    });
    // Tapping the time area opens the time dialog through onClickWakeUpContainer.
    view = Utils.findRequiredView(source, R.id.timer_container, "method 'onClickWakeUpContainer'");
    timerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWakeUpContainer();
      }
    });
    // The day views are looked up again, Monday to Sunday, to build the array. arrayFilteringNull
    // drops nulls, but these lookups throw rather than return null, so the array always holds
    // seven views in day order.
    target.repeatViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.week_mon, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_tue, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_wed, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_thu, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_fri, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_sat, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_sun, "field 'repeatViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target before any other step makes a second call throw at once instead
    // of clearing the views twice.
    NewSetTimeAcV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it holds no views after unbinding.
    target.titleTv = null;
    target.timerShowingTv = null;
    target.repeatViews = null;

    // Removing each listener drops the anonymous listener that refers to target, so the views no
    // longer keep the activity reachable.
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
    timerContainerView.setOnClickListener(null);
    timerContainerView = null;
  }
}
