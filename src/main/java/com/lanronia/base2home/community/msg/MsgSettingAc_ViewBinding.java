/*
 * Binds the MsgSettingAc layout to the activity: it stores views in the activity's fields and
 * sends clicks on six views to the activity's handler methods. The constructor looks up each view
 * by id in source. A required lookup throws if the view is missing or has the wrong type, and the
 * quoted description goes into the error message. Clicks pass through DebouncingOnClickListener,
 * which drops rapid repeat clicks. unbind reverses everything and may run only once.
 */
package com.lanronia.base2home.community.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.NetFailFreshViewV1;

public class MsgSettingAc_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the binding has already been
   * released.
   */
  private MsgSettingAc target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can still remove
   * the listener after the target's own fields are nulled.
   */
  private View viewActSwitch;

  private View viewCommSwitch;

  private View viewEmailMsg;

  private View viewEmailAdd;

  private View viewNetFailFresh;

  private View viewBack;

  @UiThread
  public MsgSettingAc_ViewBinding(final MsgSettingAc target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View with no cast, so any view class at this id will do. emailController is
    // bound the same way.
    target.deviceMsgController = Utils.findRequiredView(source, R.id.device_msg_controller, "field 'deviceMsgController'");
    target.tvEmailHint = Utils.findRequiredViewAsType(source, R.id.tv_email_hint, "field 'tvEmailHint'", TextView.class);
    target.rvEmail = Utils.findRequiredViewAsType(source, R.id.rv_email, "field 'rvEmail'", RecyclerView.class);
    // The view is found once, cast into the target field, kept for unbind, and then given a
    // listener. The description names both the field and the handler, so a failed lookup says
    // which binding needed the id.
    view = Utils.findRequiredView(source, R.id.iv_act_switch, "field 'ivActMsg' and method 'onClickActMsg'");
    target.ivActMsg = Utils.castView(view, R.id.iv_act_switch, "field 'ivActMsg'", ImageView.class);
    viewActSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActMsg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comm_switch, "field 'ivCommMsg' and method 'onClickCommMsg'");
    target.ivCommMsg = Utils.castView(view, R.id.iv_comm_switch, "field 'ivCommMsg'", ImageView.class);
    viewCommSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommMsg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email_msg, "field 'ivEmailMsg' and method 'onClickEmailMsg'");
    target.ivEmailMsg = Utils.castView(view, R.id.iv_email_msg, "field 'ivEmailMsg'", ImageView.class);
    viewEmailMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmailMsg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email_add, "field 'ivEmailAdd' and method 'onAddEmailClick'");
    target.ivEmailAdd = Utils.castView(view, R.id.iv_email_add, "field 'ivEmailAdd'", ImageView.class);
    viewEmailAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddEmailClick(v);
      }
    });
    target.tvDeviceMsg = Utils.findRequiredViewAsType(source, R.id.tv_device_msg, "field 'tvDeviceMsg'", TextView.class);
    target.emailController = Utils.findRequiredView(source, R.id.email_controller, "field 'emailController'");
    view = Utils.findRequiredView(source, R.id.net_fail_fresh, "field 'netFailFresh' and method 'onClickNetFail'");
    target.netFailFresh = Utils.castView(view, R.id.net_fail_fresh, "field 'netFailFresh'", NetFailFreshViewV1.class);
    viewNetFailFresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNetFail(v);
      }
    });
    // The back view only gets a click listener; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSettingAc target = this.target;
    // A second call to unbind fails here rather than running on the already-null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceMsgController = null;
    target.tvEmailHint = null;
    target.rvEmail = null;
    target.ivActMsg = null;
    target.ivCommMsg = null;
    target.ivEmailMsg = null;
    target.ivEmailAdd = null;
    target.tvDeviceMsg = null;
    target.emailController = null;
    target.netFailFresh = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target activity.
    viewActSwitch.setOnClickListener(null);
    viewActSwitch = null;
    viewCommSwitch.setOnClickListener(null);
    viewCommSwitch = null;
    viewEmailMsg.setOnClickListener(null);
    viewEmailMsg = null;
    viewEmailAdd.setOnClickListener(null);
    viewEmailAdd = null;
    viewNetFailFresh.setOnClickListener(null);
    viewNetFailFresh = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
