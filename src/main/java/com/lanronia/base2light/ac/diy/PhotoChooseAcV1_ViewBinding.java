/*
 * Connects PhotoChooseAcV1's views to its fields and click handlers, using Butter Knife's Utils
 * lookups and debouncing listeners. The constructor finds the photo image, the color list and the
 * apply text by id, and throws if any is missing or of the wrong type. It then sets listeners that
 * pass apply, back and select-photo clicks on to the activity. unbind undoes all of this, clearing
 * the fields and listeners, and throws if called a second time.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class PhotoChooseAcV1_ViewBinding implements Unbinder {
  private PhotoChooseAcV1 target;

  private View viewBack;

  private View viewSelectPhoto;

  private View viewApply;

  @UiThread
  public PhotoChooseAcV1_ViewBinding(final PhotoChooseAcV1 target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.diy_color_list, "field 'rvColor'", RecyclerView.class);
    // The apply view is both a field and a click target, so a single lookup serves both and its
    // error description names both.
    view = Utils.findRequiredView(source, R.id.diy_apply, "field 'apply' and method 'onClickApply'");
    target.apply = Utils.castView(view, R.id.diy_apply, "field 'apply'", TextView.class);
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApply(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_photo, "method 'onClickSelectPhoto'");
    viewSelectPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoChooseAcV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call throw.
    this.target = null;

    target.ivPhoto = null;
    target.rvColor = null;
    target.apply = null;

    viewApply.setOnClickListener(null);
    viewApply = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSelectPhoto.setOnClickListener(null);
    viewSelectPhoto = null;
  }
}
