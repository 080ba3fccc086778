/*
 * Connects a NewRecordView to its layout. The constructor finds each required child view by id,
 * stores it in the target's fields, and sends clicks on both the more icon and the more text to
 * the same onViewClicked handler. unbind undoes all of that once.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class NewRecordView_ViewBinding implements Unbinder {
  private NewRecordView target;

  /**
   * The clicked views are kept here as well as on the target, so unbind can still remove their
   * listeners after it has cleared the target's fields.
   */
  private View viewIvMore;

  private View viewTvMore;

  @UiThread
  public NewRecordView_ViewBinding(final NewRecordView target, View source) {
    this.target = target;

    View view;
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // The debouncing listener collapses rapid repeat taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the target's views and both click listeners so the view is no longer held after
   * teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewRecordView target = this.target;
    // A second unbind fails fast because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecord = null;
    target.tvNoMsg = null;
    target.ivMore = null;
    target.tvMore = null;

    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
