/*
 * Connects an AlarmUi to its layout. The constructor finds each required view under source and
 * writes it into the target's fields. For the more link, the three thumbnails and the call button,
 * it also attaches a debounced click listener that calls the matching handler. Those five
 * clickable views are kept in private fields so unbind can detach their listeners after clearing
 * every target field. unbind nulls target first, so a second call throws instead of touching views
 * that were already cleared.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h5026.R;

public class AlarmUi_ViewBinding implements Unbinder {
  private AlarmUi target;

  private View moreAlarmView;

  private View img2View;

  private View img1View;

  private View img3View;

  private View btnCallView;

  @UiThread
  public AlarmUi_ViewBinding(final AlarmUi target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view raises an error that names the field and method given in the
    // description string.
    view = Utils.findRequiredView(source, R.id.more_alarm, "field 'moreAlarmTv' and method 'onClickAlarmMore'");
    target.moreAlarmTv = Utils.castView(view, R.id.more_alarm, "field 'moreAlarmTv'", TextView.class);
    moreAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlarmMore();
      }
    });
    // The container is bound as a plain View, so no cast is needed.
    target.alarmShowingContainer = Utils.findRequiredView(source, R.id.alarm_showing_container, "field 'alarmShowingContainer'");
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_2, "field 'img2' and method 'onClickImg2Showing'");
    target.img2 = Utils.castView(view, R.id.img_2, "field 'img2'", ImageView.class);
    img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImg2Showing();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_1, "field 'img1' and method 'onClickImg1Showing'");
    target.img1 = Utils.castView(view, R.id.img_1, "field 'img1'", ImageView.class);
    img1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImg1Showing();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_3, "field 'img3' and method 'onClickImg3Showing'");
    target.img3 = Utils.castView(view, R.id.img_3, "field 'img3'", ImageView.class);
    img3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImg3Showing();
      }
    });
    // The status badge, its text and the no-alarm text get no listeners, so no extra reference to
    // them is kept here.
    target.status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'status'", ImageView.class);
    target.statusDes = Utils.findRequiredViewAsType(source, R.id.status_des, "field 'statusDes'", TextView.class);
    target.noAlarmDesTv = Utils.findRequiredViewAsType(source, R.id.no_alarm_des, "field 'noAlarmDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCallTv' and method 'onClickBtnCall'");
    target.btnCallTv = Utils.castView(view, R.id.btn_call, "field 'btnCallTv'", TextView.class);
    btnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmUi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the AlarmUi's references to its views, so any later call that
    // draws into them would find null.
    target.moreAlarmTv = null;
    target.alarmShowingContainer = null;
    target.labelTv = null;
    target.img2 = null;
    target.img1 = null;
    target.img3 = null;
    target.status = null;
    target.statusDes = null;
    target.noAlarmDesTv = null;
    target.btnCallTv = null;

    // Removing the listeners stops the views from holding the debounced callbacks, which reference
    // the target.
    moreAlarmView.setOnClickListener(null);
    moreAlarmView = null;
    img2View.setOnClickListener(null);
    img2View = null;
    img1View.setOnClickListener(null);
    img1View = null;
    img3View.setOnClickListener(null);
    img3View = null;
    btnCallView.setOnClickListener(null);
    btnCallView = null;
  }
}
