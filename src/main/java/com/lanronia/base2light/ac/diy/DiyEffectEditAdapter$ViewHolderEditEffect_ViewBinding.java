/*
 * Connects a ViewHolderEditEffect to its row view. The constructor fills the holder's icon and
 * name fields from the source view and sends taps on the delete icon to onClickDelete. unbind
 * undoes both so the holder and the view can be released.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DiyEffectEditAdapter$ViewHolderEditEffect_ViewBinding implements Unbinder {
  private DiyEffectEditAdapter.ViewHolderEditEffect target;

  private View deleteView;

  @UiThread
  public DiyEffectEditAdapter$ViewHolderEditEffect_ViewBinding(
      final DiyEffectEditAdapter.ViewHolderEditEffect target, View source) {
    this.target = target;

    View view;
    target.effectIv = Utils.findRequiredViewAsType(source, R.id.effect_iv, "field 'effectIv'", ImageView.class);
    target.effectNameTv = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'effectNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_iv, "method 'onClickDelete'");
    deleteView = view;
    // The debouncing listener drops clicks that arrive in quick succession, before the holder's
    // own rapid-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyEffectEditAdapter.ViewHolderEditEffect target = this.target;
    // A second unbind fails here because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectIv = null;
    target.effectNameTv = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
