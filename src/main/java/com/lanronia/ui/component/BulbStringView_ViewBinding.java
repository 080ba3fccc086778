/*
 * Binds BulbStringView's RecyclerView and gesture view by id when ButterKnife binds the view, and
 * clears both fields in unbind.
 */
package com.lanronia.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BulbStringView_ViewBinding implements Unbinder {
  private BulbStringView target;

  @UiThread
  public BulbStringView_ViewBinding(BulbStringView target, View source) {
    this.target = target;

    // A missing view or wrong type makes the lookup fail, naming the field in the error.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.bulbStringGesture = Utils.findRequiredViewAsType(source, R.id.bulb_string_gesture, "field 'bulbStringGesture'", BulbStringGesture.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulbStringView target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.bulbStringGesture = null;
  }
}
