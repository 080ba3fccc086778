/*
 * Wires a ViewHolderV2 to its row. The constructor finds the required effect label, sub-effect
 * label and delete icon in source, fills the holder's fields, and sends debounced clicks on the
 * delete view to onClickDelete. unbind clears the fields and the listener and can run only once: a
 * second call finds target null and throws.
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

public class ViewDiyEffectEdit$MixAdapter$ViewHolderV2_ViewBinding implements Unbinder {
  private ViewDiyEffectEdit.MixAdapter.ViewHolderV2 target;

  private View deleteView;

  @UiThread
  public ViewDiyEffectEdit$MixAdapter$ViewHolderV2_ViewBinding(
      final ViewDiyEffectEdit.MixAdapter.ViewHolderV2 target, View source) {
    this.target = target;

    View view;
    target.effectTv = Utils.findRequiredViewAsType(source, R.id.effect_tv, "field 'effectTv'", TextView.class);
    target.subEffectTv = Utils.findRequiredViewAsType(source, R.id.sub_effect_tv, "field 'subEffectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'deleteIv' and method 'onClickDelete'");
    target.deleteIv = Utils.castView(view, R.id.delete, "field 'deleteIv'", ImageView.class);
    // Kept so that unbind can remove the click listener again.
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
    ViewDiyEffectEdit.MixAdapter.ViewHolderV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the null check above.
    this.target = null;

    target.effectTv = null;
    target.subEffectTv = null;
    target.deleteIv = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
