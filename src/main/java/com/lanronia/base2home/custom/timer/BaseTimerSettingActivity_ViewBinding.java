/*
 * Connects BaseTimerSettingActivity to its layout. The constructor looks up each required view in
 * source, stores the ones the activity reads in its fields, and gives each clickable view a
 * DebouncingOnClickListener that forwards to the matching activity handler. Each view that gets a
 * listener is also kept in a field here, because unbind must detach those listeners later. unbind
 * reverses the constructor: it clears the activity's view fields and the listeners, and it can
 * succeed only once per binding.
 */
package com.lanronia.base2home.custom.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BaseTimerSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BaseTimerSettingActivity target;

  /**
   * Each of these view fields is kept only so unbind can remove the listener the constructor set.
   */
  private View btnDeleteView;

  private View btnBackView;

  private View areaTimeSettingView;

  private View areaCmdOpenView;

  private View areaCmdCloseView;

  private View repeatMonView;

  private View repeatTueView;

  private View repeatWedView;

  private View repeatThuView;

  private View repeatFriView;

  private View repeatSatView;

  private View repeatSunView;

  private View btnOkView;

  @UiThread
  public BaseTimerSettingActivity_ViewBinding(final BaseTimerSettingActivity target, View source) {
    this.target = target;

    // view is reused for each lookup that needs a listener and, for btn_delete, also a field.
    View view;
    // A view that is missing from the layout or has another type fails here, with the quoted field
    // name in the message, rather than surfacing later as a null field.
    target.img_cmd_open = Utils.findRequiredViewAsType(source, R.id.img_cmd_open, "field 'img_cmd_open'", ImageView.class);
    target.img_cmd_close = Utils.findRequiredViewAsType(source, R.id.img_cmd_close, "field 'img_cmd_close'", ImageView.class);
    target.tv_cmd_open = Utils.findRequiredViewAsType(source, R.id.tv_cmd_open, "field 'tv_cmd_open'", TextView.class);
    target.tv_cmd_close = Utils.findRequiredViewAsType(source, R.id.tv_cmd_close, "field 'tv_cmd_close'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // btn_delete is looked up once and serves both as the target's field and as the click source
    // for onBtnDelete.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onBtnDelete'");
    target.btn_delete = Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", TextView.class);
    btnDeleteView = view;
    // Clicks pass through the debouncing listener, which drops clicks that come too quickly after
    // another, before onBtnDelete sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDelete(v);
      }
    });
    // btn_back has no field on the target; it is looked up only to attach onBtnBack.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_time_setting, "method 'onClickTimeSetting'");
    areaTimeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimeSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_cmd_open, "method 'onClickOpen'");
    areaCmdOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpen(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_cmd_close, "method 'onClickClose'");
    areaCmdCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose(v);
      }
    });
    // All seven weekday views share onClickRepeatViews, which reads every day's state from
    // repeatViews instead of relying on which listener fired.
    view = Utils.findRequiredView(source, R.id.repeat_mon, "method 'onClickRepeatViews'");
    repeatMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_tue, "method 'onClickRepeatViews'");
    repeatTueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_wed, "method 'onClickRepeatViews'");
    repeatWedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_thu, "method 'onClickRepeatViews'");
    repeatThuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_fri, "method 'onClickRepeatViews'");
    repeatFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_sat, "method 'onClickRepeatViews'");
    repeatSatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_sun, "method 'onClickRepeatViews'");
    repeatSunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOk'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOk(v);
      }
    });
    // The weekday views are looked up again for the array, in Monday-to-Sunday order; the activity
    // indexes repeatViews alongside repeatDays, so this order must not change.
    target.repeatViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.repeat_mon, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_tue, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_wed, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_thu, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_fri, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_sat, "field 'repeatViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_sun, "field 'repeatViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTimerSettingActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means it no longer holds the view tree after unbinding.
    target.img_cmd_open = null;
    target.img_cmd_close = null;
    target.tv_cmd_open = null;
    target.tv_cmd_close = null;
    target.tv_time = null;
    target.btn_delete = null;
    target.repeatViews = null;

    // Each listener is removed before its reference is dropped; otherwise a later click would
    // still call into the activity through the captured target.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    areaTimeSettingView.setOnClickListener(null);
    areaTimeSettingView = null;
    areaCmdOpenView.setOnClickListener(null);
    areaCmdOpenView = null;
    areaCmdCloseView.setOnClickListener(null);
    areaCmdCloseView = null;
    repeatMonView.setOnClickListener(null);
    repeatMonView = null;
    repeatTueView.setOnClickListener(null);
    repeatTueView = null;
    repeatWedView.setOnClickListener(null);
    repeatWedView = null;
    repeatThuView.setOnClickListener(null);
    repeatThuView = null;
    repeatFriView.setOnClickListener(null);
    repeatFriView = null;
    repeatSatView.setOnClickListener(null);
    repeatSatView = null;
    repeatSunView.setOnClickListener(null);
    repeatSunView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
