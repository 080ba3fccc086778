/*
 * Binds the horizontal label list of a label strip row to its holder field and clears that field
 * on unbind. A second unbind throws IllegalStateException.
 */
package com.lanronia.base2light.homepage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class HomepagePostAdapter$LabelPostViewHolder_ViewBinding implements Unbinder {
  private HomepagePostAdapter.LabelPostViewHolder target;

  @UiThread
  public HomepagePostAdapter$LabelPostViewHolder_ViewBinding(HomepagePostAdapter.LabelPostViewHolder target,
      View source) {
    this.target = target;

    // Throws an exception naming 'labelList' if the layout lacks this id or the view found is not
    // a RecyclerView.
    target.labelList = Utils.findRequiredViewAsType(source, R.id.label_list, "field 'labelList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagePostAdapter.LabelPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelList = null;
  }
}
