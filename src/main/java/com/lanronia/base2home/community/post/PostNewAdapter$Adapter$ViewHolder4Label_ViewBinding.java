/*
 * Connects a ViewHolder4Label to its row. The label text view is found, cast to TextView and
 * stored on the holder, and its clicks are routed to onClickChangeLabel; unbind undoes both steps
 * and may run only once.
 */
package com.lanronia.base2home.community.post;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PostNewAdapter$Adapter$ViewHolder4Label_ViewBinding implements Unbinder {
  private PostNewAdapter.Adapter.ViewHolder4Label target;

  /**
   * Kept so unbind can detach the click listener after the holder's field has been cleared.
   */
  private View labelShowingView;

  @UiThread
  public PostNewAdapter$Adapter$ViewHolder4Label_ViewBinding(
      final PostNewAdapter.Adapter.ViewHolder4Label target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.label_showing_tv, "field 'labelShowingTv' and method 'onClickChangeLabel'");
    target.labelShowingTv = Utils.castView(view, R.id.label_showing_tv, "field 'labelShowingTv'", TextView.class);
    labelShowingView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeLabel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewAdapter.Adapter.ViewHolder4Label target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelShowingTv = null;

    // Detaching before dropping the reference stops a late tap on the old view from reaching the
    // released holder.
    labelShowingView.setOnClickListener(null);
    labelShowingView = null;
  }
}
