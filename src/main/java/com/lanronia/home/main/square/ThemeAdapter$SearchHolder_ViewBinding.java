/*
 * Connects a SearchHolder's search row to its handler. The constructor finds ll_search and
 * forwards debounced clicks to onClickSearch. unbind, allowed once, detaches that listener.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class ThemeAdapter$SearchHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.SearchHolder target;

  private View searchView;

  @UiThread
  public ThemeAdapter$SearchHolder_ViewBinding(ThemeAdapter.SearchHolder target, View source) {
    this.target = target;

    View view;
    // The search row needs only a click listener, so no holder field is filled.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.SearchHolder target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
