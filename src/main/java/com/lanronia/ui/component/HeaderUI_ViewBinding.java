/*
 * Connects a HeaderUI to its inflated layout. The constructor looks up ten required views under
 * source and stores them in the target's fields. It also gives three of them debounced click
 * listeners that call onClickSwitch, onClickVersion and onClickBtnHeaderFail. Those three views
 * are also kept here so that unbind can detach their listeners after it has nulled the target's
 * fields.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class HeaderUI_ViewBinding implements Unbinder {
  private HeaderUI target;

  private View btnSwitchView;

  private View versionView;

  private View headerBtnFailView;

  @UiThread
  public HeaderUI_ViewBinding(final HeaderUI target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, when the id is absent or the view is not of the given class. A layout missing any
    // of these ids therefore fails during construction, not later through a null field.
    target.headerShowingIv = Utils.findRequiredViewAsType(source, R.id.header_showing, "field 'headerShowingIv'", ImageView.class);
    target.deviceNameShowingTv = Utils.findRequiredViewAsType(source, R.id.device_name_showing, "field 'deviceNameShowingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitchIv' and method 'onClickSwitch'");
    target.btnSwitchIv = Utils.castView(view, R.id.btn_switch, "field 'btnSwitchIv'", ImageView.class);
    btnSwitchView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has run
    // past the current one, which guards against duplicate calls from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.version_showing, "field 'versionShowingTv' and method 'onClickVersion'");
    target.versionShowingTv = Utils.castView(view, R.id.version_showing, "field 'versionShowingTv'", TextView.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVersion();
      }
    });
    target.versionNewFlagTv = Utils.findRequiredViewAsType(source, R.id.version_new_flag, "field 'versionNewFlagTv'", TextView.class);
    target.connectStatusShowingTv = Utils.findRequiredViewAsType(source, R.id.connect_status_showing, "field 'connectStatusShowingTv'", TextView.class);
    target.connectStatusFlagIv = Utils.findRequiredViewAsType(source, R.id.connect_status_flag, "field 'connectStatusFlagIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.header_btn_fail, "field 'headerBtnFail' and method 'onClickBtnHeaderFail'");
    // headerBtnFail is stored as a plain View, so no cast is made and any view type with this id
    // is accepted.
    target.headerBtnFail = view;
    headerBtnFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnHeaderFail();
      }
    });
    target.headerPicsLoading = Utils.findRequiredView(source, R.id.header_pics_loading, "field 'headerPicsLoading'");
    target.headerStatusTvShowing = Utils.findRequiredViewAsType(source, R.id.header_status_tv_showing, "field 'headerStatusTvShowing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderUI target = this.target;
    // A second unbind fails here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerShowingIv = null;
    target.deviceNameShowingTv = null;
    target.btnSwitchIv = null;
    target.versionShowingTv = null;
    target.versionNewFlagTv = null;
    target.connectStatusShowingTv = null;
    target.connectStatusFlagIv = null;
    target.headerBtnFail = null;
    target.headerPicsLoading = null;
    target.headerStatusTvShowing = null;

    // Each anonymous listener captured target, so removing the listeners stops these views from
    // keeping the HeaderUI reachable.
    btnSwitchView.setOnClickListener(null);
    btnSwitchView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    headerBtnFailView.setOnClickListener(null);
    headerBtnFailView = null;
  }
}
