/*
 * Binds the views of the ListenAc screen by resource id and wires three click targets to its
 * handler methods, then undoes all of it in unbind. The constructor must run with a fully inflated
 * source view, since every lookup is required and fails on a missing id. The binder keeps its own
 * references to the clickable views so unbind can detach their listeners after the target's fields
 * are nulled.
 */
package com.lanronia.h721214.listen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.h721214.R;
import com.lanronia.h721214.adjust.ConnectView;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class ListenAc_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private ListenAc target;

  /**
   * Held only so unbind can remove the click listener; the target also stores this view as
   * disconnectController.
   */
  private View disconnectContainer;

  private View backView;

  private View reconnectView;

  @UiThread
  public ListenAc_ViewBinding(final ListenAc target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.iSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seek_bar, "field 'iSeekBar'", LinearProgressSeekBarV1.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.ivSpeak = Utils.findRequiredViewAsType(source, R.id.iv_speak, "field 'ivSpeak'", LongClickView.class);
    target.tvNetworkBad = Utils.findRequiredViewAsType(source, R.id.tv_network_bad, "field 'tvNetworkBad'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.connectController = Utils.findRequiredView(source, R.id.connect_controller, "field 'connectController'");
    view = Utils.findRequiredView(source, R.id.disconnect_container, "field 'disconnectController' and method 'onClickFailContainer'");
    target.disconnectController = view;
    disconnectContainer = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFailContainer();
      }
    });
    target.connectView = Utils.findRequiredViewAsType(source, R.id.connect_view, "field 'connectView'", ConnectView.class);
    target.tvFailError = Utils.findRequiredViewAsType(source, R.id.network_fail_error, "field 'tvFailError'", TextView.class);
    target.tvReconnectHint = Utils.findRequiredViewAsType(source, R.id.tv_reconnect_hint, "field 'tvReconnectHint'", TextView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    // The back view is wired to a handler but not stored on the target, so only this binder keeps
    // a reference to it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onCLickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.reconnect, "method 'onClickRetry'");
    reconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, the retry handler receives the clicked view.
        target.onClickRetry(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenAc target = this.target;
    // Calling unbind a second time fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iSeekBar = null;
    target.tvVolume = null;
    target.ivSpeak = null;
    target.tvNetworkBad = null;
    target.tvStatus = null;
    target.waveView = null;
    target.connectController = null;
    target.disconnectController = null;
    target.connectView = null;
    target.tvFailError = null;
    target.tvReconnectHint = null;
    target.netFailFreshViewV1 = null;

    // The anonymous listeners capture the target, so clearing them keeps the views from holding
    // the screen after unbind.
    disconnectContainer.setOnClickListener(null);
    disconnectContainer = null;
    backView.setOnClickListener(null);
    backView = null;
    reconnectView.setOnClickListener(null);
    reconnectView = null;
  }
}
