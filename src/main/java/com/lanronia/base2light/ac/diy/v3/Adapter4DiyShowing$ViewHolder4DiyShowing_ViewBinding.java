/*
 * Wires each view of one DIY list row to the holder's fields by id, and routes clicks on the edit
 * image to the holder's onClickImgEdit. unbind later removes those links. The constructor must run
 * on the row view before bind reads the fields. unbind may run only once, because a second call
 * finds target null and throws.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class Adapter4DiyShowing$ViewHolder4DiyShowing_ViewBinding implements Unbinder {
  private Adapter4DiyShowing.ViewHolder4DiyShowing target;

  private View imgEditView;

  @UiThread
  public Adapter4DiyShowing$ViewHolder4DiyShowing_ViewBinding(final Adapter4DiyShowing.ViewHolder4DiyShowing target,
      View source) {
    this.target = target;

    View view;
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.imgModeShowing = Utils.findRequiredViewAsType(source, R.id.img_mode_showing, "field 'imgModeShowing'", ImageView.class);
    target.imgSelf = Utils.findRequiredViewAsType(source, R.id.img_self, "field 'imgSelf'", ImageView.class);
    // The edit image is looked up once as a plain View. That one reference then serves the typed
    // field, the click listener, and the imgEditView field that unbind needs.
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onClickImgEdit'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    imgEditView = view;
    // Butterknife's debouncing listener ignores further clicks on any bound view until the current
    // click has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickImgEdit();
      }
    });
    target.diyNameTv = Utils.findRequiredViewAsType(source, R.id.diy_name_tv, "field 'diyNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter4DiyShowing.ViewHolder4DiyShowing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any repeated unbind fail on the check above.
    this.target = null;

    target.imgIcon = null;
    target.imgModeShowing = null;
    target.imgSelf = null;
    target.imgEdit = null;
    target.diyNameTv = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    imgEditView.setOnClickListener(null);
    imgEditView = null;
  }
}
