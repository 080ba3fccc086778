/*
 * Wires the sheet's group list RecyclerView and done button to views found in its layout, and
 * routes done clicks to onClickDone. unbind detaches the click listener and drops both references.
 * It is valid once; a second call throws.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class GroupListDialog_ViewBinding implements Unbinder {
  private GroupListDialog target;

  private View groupDoneView;

  @UiThread
  public GroupListDialog_ViewBinding(final GroupListDialog target, View source) {
    this.target = target;

    View view;
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.group_done, "method 'onClickDone'");
    groupDoneView = view;
    // The debouncing listener drops rapid repeat taps, which helps keep a double tap from sending
    // two change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDone(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupList = null;

    // Removing the listener stops late clicks from reaching a sheet whose fields are already null.
    groupDoneView.setOnClickListener(null);
    groupDoneView = null;
  }
}
