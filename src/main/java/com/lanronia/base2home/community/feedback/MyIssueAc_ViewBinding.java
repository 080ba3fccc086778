/*
 * Connects MyIssueAc's view fields to views found by id in the source view, and routes taps on
 * new_issue and back to onClickNewIssue and onClickBack. unbind undoes both steps and may run only
 * once.
 */
package com.lanronia.base2home.community.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;

public class MyIssueAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private MyIssueAc target;

  /**
   * Kept so unbind can remove the click listeners set here.
   */
  private View backView;

  private View newIssueView;

  @UiThread
  public MyIssueAc_ViewBinding(final MyIssueAc target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so the layout must hold every one of these ids with a matching view
    // type.
    target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
    target.myIssueList = Utils.findRequiredViewAsType(source, R.id.my_issue_list, "field 'myIssueList'", RecyclerView.class);
    target.emptyIssueTv = Utils.findRequiredViewAsType(source, R.id.empty_issue, "field 'emptyIssueTv'", TextView.class);
    target.netFailFreshView = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    target.contentView = Utils.findRequiredView(source, R.id.content_container, "field 'contentView'");
    view = Utils.findRequiredView(source, R.id.new_issue, "method 'onClickNewIssue'");
    newIssueView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before the activity's handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNewIssue(v);
      }
    });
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
    MyIssueAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.pullDown = null;
    target.myIssueList = null;
    target.emptyIssueTv = null;
    target.netFailFreshView = null;
    target.contentView = null;

    // Removing the listeners drops their references to the activity.
    newIssueView.setOnClickListener(null);
    newIssueView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
