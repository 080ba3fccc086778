/*
 * Connects UserChooseDialog's list field and its add-user container's click to the dialog by
 * resource id, and undoes both in unbind.
 */
package com.lanronia.base2home.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class UserChooseDialog_ViewBinding implements Unbinder {
  private UserChooseDialog target;

  private View newUserContainer;

  @UiThread
  public UserChooseDialog_ViewBinding(UserChooseDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    View view;
    // The quoted text names the click method in the error thrown if the container is missing.
    view = Utils.findRequiredView(source, R.id.new_user_container, "method 'onClickAddNewUser'");
    newUserContainer = view;
    // DebouncingOnClickListener drops a click that arrives right after another before calling
    // onClickAddNewUser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddNewUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChooseDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;

    // Removing the click listener drops the anonymous listener that refers to target.
    newUserContainer.setOnClickListener(null);
    newUserContainer = null;
  }
}
