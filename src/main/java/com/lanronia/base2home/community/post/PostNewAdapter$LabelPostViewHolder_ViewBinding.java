/*
 * Attaches a LabelPostViewHolder to its row by finding the required label_list RecyclerView and
 * storing it on the holder. unbind nulls that field and the stored target, so it may be called
 * only once.
 */
package com.lanronia.base2home.community.post;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PostNewAdapter$LabelPostViewHolder_ViewBinding implements Unbinder {
  private PostNewAdapter.LabelPostViewHolder target;

  @UiThread
  public PostNewAdapter$LabelPostViewHolder_ViewBinding(PostNewAdapter.LabelPostViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent or the view is not a RecyclerView.
    target.labelList = Utils.findRequiredViewAsType(source, R.id.label_list, "field 'labelList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewAdapter.LabelPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelList = null;
  }
}
