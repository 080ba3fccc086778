/*
 * Wires a ViewHolderV1 to its row. The constructor finds the required effect label and delete icon
 * in source, fills the holder's fields, and sends debounced clicks on the delete view to
 * onClickDelete. unbind undoes all of this and can run only once: a second call finds target null
 * and throws.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyEffectEdit$MixAdapter$ViewHolderV1_ViewBinding implements Unbinder {
  private ViewDiyEffectEdit.MixAdapter.ViewHolderV1 target;

  private View deleteView;

  @UiThread
  public ViewDiyEffectEdit$MixAdapter$ViewHolderV1_ViewBinding(
      final ViewDiyEffectEdit.MixAdapter.ViewHolderV1 target, View source) {
    this.target = target;

    View view;
    target.effectTv = Utils.findRequiredViewAsType(source, R.id.effect_tv, "field 'effectTv'", TextView.class);
    // One lookup serves both the deleteIv field and the click handler.
    view = Utils.findRequiredView(source, R.id.delete, "field 'deleteIv' and method 'onClickDelete'");
    target.deleteIv = Utils.castView(view, R.id.delete, "field 'deleteIv'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyEffectEdit.MixAdapter.ViewHolderV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectTv = null;
    target.deleteIv = null;

    // Dropping the listener releases the callback, which captures the holder.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
