/*
 * Connects the activity's view fields and click handlers to layout ids. The constructor looks up
 * each required view, casts it to the field type, and sends button clicks through debounced
 * listeners to onClickBtnCall and onClickBack. unbind clears the fields and listeners; it may run
 * once only.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.h5026.R;

public class WarningListAc_ViewBinding implements Unbinder {
  private WarningListAc target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View viewBtnCall, viewBtnBack;

  @UiThread
  public WarningListAc_ViewBinding(WarningListAc target, View source) {
    this.target = target;

    View view;
    // The call button is both a field and a click target, so it is looked up once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCallTv' and method 'onClickBtnCall'");
    target.btnCallTv = Utils.castView(view, R.id.btn_call, "field 'btnCallTv'", TextView.class);
    viewBtnCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnCall();
      }
    });
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsTv'", TextView.class);
    target.pullDownView = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDownView'", PullDownView.class);
    target.warningList = Utils.findRequiredViewAsType(source, R.id.warning_list, "field 'warningList'", RecyclerView.class);
    target.noWarningRecordTv = Utils.findRequiredViewAsType(source, R.id.no_warning_record, "field 'noWarningRecordTv'", TextView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    // The back button has no field; only its listener is attached, and it passes the clicked view
    // on.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningListAc target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.btnCallTv = null;
    target.tipsTv = null;
    target.pullDownView = null;
    target.warningList = null;
    target.noWarningRecordTv = null;
    target.netFailFreshViewV1 = null;

    viewBtnCall.setOnClickListener(null);
    viewBtnCall = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
