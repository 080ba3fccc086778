/*
 * Binds the timer list view's fields. It finds the add button and the list in the inflated layout,
 * stores them on the target, and sends add-button clicks to onClickAddNew through a debouncing
 * listener. unbind clears the fields and detaches that listener.
 */
package com.lanronia.base2home.custom.timer;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BaseTimerViewV1_ViewBinding implements Unbinder {
  private BaseTimerViewV1 target;

  /**
   * Kept so that unbind can remove the click listener after the target fields have been cleared.
   */
  private View addView;

  @UiThread
  public BaseTimerViewV1_ViewBinding(final BaseTimerViewV1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_add_new, "field 'img_add_new' and method 'onClickAddNew'");
    target.img_add_new = Utils.castView(view, R.id.img_add_new, "field 'img_add_new'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onClickAddNew();
      }
    });
    target.timer_list = Utils.findRequiredViewAsType(source, R.id.timer_list, "field 'timer_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTimerViewV1 target = this.target;
    // A second unbind fails here, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_add_new = null;
    target.timer_list = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
