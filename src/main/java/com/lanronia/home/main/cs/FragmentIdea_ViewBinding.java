/*
 * Binds FragmentIdea's eleven view fields from its layout root and wires two of them, the
 * send-post button and the search icon, to the fragment's click handlers. The constructor fails on
 * the first missing id or mismatched type. unbind clears every field, then detaches both
 * listeners, and throws if called a second time.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullScrollView;
import com.lanronia.home.R;

public class FragmentIdea_ViewBinding implements Unbinder {
  private FragmentIdea target;

  /**
   * Held only so unbind can remove their listeners; the fragment's own fields are nulled
   * separately.
   */
  private View sendPostBtnView;

  private View ivSearchView;

  @UiThread
  public FragmentIdea_ViewBinding(FragmentIdea target, View source) {
    this.target = target;

    View view;
    target.netFailFreshView = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tab_list, "field 'tabList'", RecyclerView.class);
    target.listBgTv = Utils.findRequiredViewAsType(source, R.id.list_bg, "field 'listBgTv'", TextView.class);
    target.pullScroll = Utils.findRequiredViewAsType(source, R.id.pull_scroll, "field 'pullScroll'", PullScrollView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    // sendPostBtn stays a plain View, so no cast is needed; the description names both the field
    // and the method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.send_post_btn, "field 'sendPostBtn' and method 'onClickSendPostBtn'");
    target.sendPostBtn = view;
    sendPostBtnView = view;
    // The debouncing listener ignores a click that follows right after another debounced click, so
    // one tap opens one post screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendPostBtn();
      }
    });
    // The field empty is bound to the empty_post id; field names and id names need not match.
    target.empty = Utils.findRequiredView(source, R.id.empty_post, "field 'empty'");
    target.labelHintContainer = Utils.findRequiredView(source, R.id.label_hint_container, "field 'labelHintContainer'");
    target.labelEmptyHint = Utils.findRequiredView(source, R.id.label_empty_hint, "field 'labelEmptyHint'");
    target.labelNetFailFreshView = Utils.findRequiredViewAsType(source, R.id.label_net_fail_container, "field 'labelNetFailFreshView'", NetFailFreshViewV1.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onSearchClick'");
    // castView checks that the view already found is an ImageView before assigning it.
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentIdea target = this.target;
    // Nulling this.target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netFailFreshView = null;
    target.tabList = null;
    target.listBgTv = null;
    target.pullScroll = null;
    target.contentList = null;
    target.sendPostBtn = null;
    target.empty = null;
    target.labelHintContainer = null;
    target.labelEmptyHint = null;
    target.labelNetFailFreshView = null;
    target.ivSearch = null;

    // Listeners are removed after the fields, releasing the anonymous listeners, which capture the
    // fragment.
    sendPostBtnView.setOnClickListener(null);
    sendPostBtnView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
