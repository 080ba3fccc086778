/*
 * Binds TabCSFragment's annotated fields to views found in the inflated layout and wires the
 * rapid-replacement and help views to its click handlers through debouncing listeners. The
 * constructor must run before the fragment uses those fields, and unbind undoes every assignment
 * and listener so the fragment holds no views afterwards.
 */
package com.lanronia.home.main.cs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class TabCSFragment_ViewBinding implements Unbinder {
  private TabCSFragment target;

  /**
   * Kept so unbind can detach the listeners; the help view has no field in the fragment.
   */
  private View viewBackGoods;

  private View viewHelpContainer;

  @UiThread
  public TabCSFragment_ViewBinding(final TabCSFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    target.hintContainer = Utils.findRequiredView(source, R.id.hint_container, "field 'hintContainer'");
    target.hintFreshDone = Utils.findRequiredView(source, R.id.hint_fresh_done, "field 'hintFreshDone'");
    target.hintFreshFail = Utils.findRequiredView(source, R.id.hint_fresh_fail, "field 'hintFreshFail'");
    target.hintFreshLoading = Utils.findRequiredView(source, R.id.hint_fresh_loading, "field 'hintFreshLoading'");
    target.faqList = Utils.findRequiredViewAsType(source, R.id.fag_list, "field 'faqList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_goods, "field 'backGoods' and method 'onClickGoodsBack'");
    target.backGoods = view;
    viewBackGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGoodsBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_container, "method 'onClickHelpContainer'");
    viewHelpContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelpContainer(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabCSFragment target = this.target;
    // Clearing target before releasing views makes a second unbind call hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintContainer = null;
    target.hintFreshDone = null;
    target.hintFreshFail = null;
    target.hintFreshLoading = null;
    target.faqList = null;
    target.backGoods = null;

    viewBackGoods.setOnClickListener(null);
    viewBackGoods = null;
    viewHelpContainer.setOnClickListener(null);
    viewHelpContainer = null;
  }
}
