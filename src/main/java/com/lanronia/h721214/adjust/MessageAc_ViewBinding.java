/*
 * Looks up MessageAc's views in the inflated layout, assigns them to its fields, and attaches
 * click listeners to the empty-message text and the back button. unbind undoes both.
 */
package com.lanronia.h721214.adjust;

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
import com.lanronia.h721214.R;

public class MessageAc_ViewBinding implements Unbinder {
  private MessageAc target;

  /**
   * Listener owners are kept so unbind can detach them. The back button has no field on the
   * target, only a click handler.
   */
  private View noMsgView;

  private View backView;

  @UiThread
  public MessageAc_ViewBinding(final MessageAc target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.am_title, "field 'title'", TextView.class);
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_msg, "field 'tvNoMsg' and method 'onClickContainer'");
    // The view is fetched once and cast, so one lookup serves both the field and the click
    // binding.
    target.tvNoMsg = Utils.castView(view, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
    noMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContainer(v);
      }
    });
    target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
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
    MessageAc target = this.target;
    // Throws on a second unbind; target is nulled first so the check catches a repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.messageList = null;
    target.tvNoMsg = null;
    target.pullDown = null;
    target.netFailFreshViewV1 = null;

    // Listeners are removed after the fields so the views stop calling back into the activity.
    noMsgView.setOnClickListener(null);
    noMsgView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
