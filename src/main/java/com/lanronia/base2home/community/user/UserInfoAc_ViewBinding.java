/*
 * Binds a UserInfoAc layout to the activity's fields and routes taps on six views to its handler
 * methods, then undoes all of it in unbind. The constructor looks up each view under the given
 * source root and casts the ones that need a type. It also keeps its own reference to every view
 * that gets a listener, so unbind can detach it later. The target reference doubles as the bound
 * flag, so unbind may run only once.
 */
package com.lanronia.base2home.community.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class UserInfoAc_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind nulls it first and treats a null here as a second call.
   */
  private UserInfoAc target;

  /**
   * Each view* field holds a view that got a click listener, so unbind can remove it. ll_icon,
   * ll_name, back and birthday_container are held only here, not on the target.
   */
  private View viewTvLog;

  private View viewSecurityContainer;

  private View viewLlIcon;

  private View viewLlName;

  private View viewBack;

  private View viewBirthdayContainer;

  /**
   * Every lookup is required: ButterKnife throws if an id is missing, and the quoted description
   * names the field or method in the error message.
   */
  @UiThread
  public UserInfoAc_ViewBinding(final UserInfoAc target, View source) {
    this.target = target;

    View view;
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // tv_log is both a field and a click target, so it is found once untyped, then cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_log, "field 'tvLog' and method 'onClickLogOut'");
    target.tvLog = Utils.castView(view, R.id.tv_log, "field 'tvLog'", TextView.class);
    viewTvLog = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous tap's re-enable post
    // has run on the main thread, so a rapid double tap reaches onClickLogOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogOut(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_container, "field 'securityContainer' and method 'onClickSecurity'");
    target.securityContainer = Utils.castView(view, R.id.security_container, "field 'securityContainer'", PercentLinearLayout.class);
    viewSecurityContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSecurity(v);
      }
    });
    // viewName and line are plain View fields, so no cast is applied.
    target.viewName = Utils.findRequiredView(source, R.id.view_name, "field 'viewName'");
    target.birthDayTv = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthDayTv'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.view_account4, "field 'line'");
    // ll_icon has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.ll_icon, "method 'onClickUserIcon'");
    viewLlIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserIcon(v);
      }
    });
    // The handler name is matched exactly as written, so renaming onClickUerName in UserInfoAc
    // breaks this call.
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClickUerName'");
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUerName(v);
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
    view = Utils.findRequiredView(source, R.id.birthday_container, "method 'onClickBirth'");
    viewBirthdayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBirth(v);
      }
    });
  }

  /**
   * Takes target and nulls the stored reference before clearing anything, so a second call throws
   * instead of touching views that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvLog = null;
    target.securityContainer = null;
    target.viewName = null;
    target.birthDayTv = null;
    target.line = null;

    // The listeners capture target, so they are removed as well; otherwise the views would keep
    // the activity reachable.
    viewTvLog.setOnClickListener(null);
    viewTvLog = null;
    viewSecurityContainer.setOnClickListener(null);
    viewSecurityContainer = null;
    viewLlIcon.setOnClickListener(null);
    viewLlIcon = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBirthdayContainer.setOnClickListener(null);
    viewBirthdayContainer = null;
  }
}
