/*
 * Attaches a DIY-style row holder to its item view by storing the icon image, the name text and
 * the delete view, then clears all three on unbind. The two typed lookups fail if the view is
 * missing or of another type, while delete only needs to exist. A second unbind throws, because
 * the first already set target to null.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyAdapter$ViewHolderNormal_ViewBinding implements Unbinder {
  private DiyAdapter.ViewHolderNormal target;
  
  @UiThread
  public DiyAdapter$ViewHolderNormal_ViewBinding(DiyAdapter.ViewHolderNormal target, View source) {
    this.target = target;
    target.diyIcon = Utils.findRequiredViewAsType(source, R.id.diy_icon, "field 'diyIcon'", ImageView.class);
    target.diyName = Utils.findRequiredViewAsType(source, R.id.diy_name, "field 'diyName'", TextView.class);
    target.diyDelete = Utils.findRequiredView(source, R.id.diy_delete, "field 'diyDelete'");
  }
  
  @CallSuper
  public void unbind() {
    DiyAdapter.ViewHolderNormal viewHolderNormal = this.target;
    if (viewHolderNormal != null) {
      this.target = null;
      viewHolderNormal.diyIcon = null;
      viewHolderNormal.diyName = null;
      viewHolderNormal.diyDelete = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
