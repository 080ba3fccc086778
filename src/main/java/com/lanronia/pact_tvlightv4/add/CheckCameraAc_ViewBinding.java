/*
 * Attaches a CheckCameraAc to its inflated layout. The constructor finds each required view by id,
 * fills the activity's view fields and gives clickable views debounced listeners that call the
 * activity's onClick handlers. unbind undoes this exactly once, nulling the fields and listeners,
 * and throws if called again. The private View fields let unbind reach every clicked view,
 * including tv_choose and ble_disconnect_wifi_set_done, which have no field on the activity.
 */
package com.lanronia.pact_tvlightv4.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv4.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CheckCameraAc_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target means the bindings are already cleared.
   */
  private CheckCameraAc target;

  private View viewDone;

  private View viewBack;

  private View viewSkip;

  private View viewIvChoose;

  private View viewRlInit;

  private View viewTvChoose;

  private View viewReconnectBle;

  @UiThread
  public CheckCameraAc_ViewBinding(final CheckCameraAc target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time, naming the field or method in its message, if the
    // layout lacks the id.
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    viewDone = view;
    // Clicks pass through this debouncer first and then through the activity's own rapid-click
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
    // These containers are only stored for setState to show or hide; they get no listeners.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", PercentRelativeLayout.class);
    target.hintContainer1 = Utils.findRequiredViewAsType(source, R.id.hint_container_1, "field 'hintContainer1'", PercentRelativeLayout.class);
    target.hintContainer2 = Utils.findRequiredViewAsType(source, R.id.hint_container_2, "field 'hintContainer2'", TextView.class);
    target.bleUnableContainer = Utils.findRequiredViewAsType(source, R.id.ble_unable_container, "field 'bleUnableContainer'", PercentLinearLayout.class);
    target.bleDisconnectContainer = Utils.findRequiredViewAsType(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer'", PercentRelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'llChoose'", PercentLinearLayout.class);
    // iv_choose and tv_choose both call onClickChoose, so tapping the image or its label toggles
    // the same checkbox.
    view = Utils.findRequiredView(source, R.id.iv_choose, "field 'ivChoose' and method 'onClickChoose'");
    target.ivChoose = Utils.castView(view, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    viewIvChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoose();
      }
    });
    // rl_init is clickable, though its handler only logs.
    view = Utils.findRequiredView(source, R.id.rl_init, "field 'rlInit' and method 'onClickInit'");
    target.rlInit = Utils.castView(view, R.id.rl_init, "field 'rlInit'", PercentRelativeLayout.class);
    viewRlInit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose, "method 'onClickChoose'");
    viewTvChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoose();
      }
    });
    // The reconnect button has no field on the activity; viewReconnectBle keeps it only so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.ble_disconnect_wifi_set_done, "method 'onClickReconnectBle'");
    viewReconnectBle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReconnectBle();
      }
    });
  }

  /**
   * Call this once, when the views go away; afterwards the activity's view fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckCameraAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity holds no views after unbinding. The listener removals
    // below then stop the views from calling back into it.
    target.done = null;
    target.back = null;
    target.skip = null;
    target.contentContainer = null;
    target.hintContainer1 = null;
    target.hintContainer2 = null;
    target.bleUnableContainer = null;
    target.bleDisconnectContainer = null;
    target.progress = null;
    target.llChoose = null;
    target.ivChoose = null;
    target.rlInit = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewIvChoose.setOnClickListener(null);
    viewIvChoose = null;
    viewRlInit.setOnClickListener(null);
    viewRlInit = null;
    viewTvChoose.setOnClickListener(null);
    viewTvChoose = null;
    viewReconnectBle.setOnClickListener(null);
    viewReconnectBle = null;
  }
}
